/*
 * Exercises the app's push path against the stub backend and, in one test, an embedded MQTT
 * broker. It covers device registration at login and logout, the server-chosen delivery mode, MQTT
 * and polled delivery, delayed and repeated messages, a clearing message, and the tap that opens a
 * screen. setUp stores a logged-in user and resets NotificationManage's static handler. Messages
 * built by message() are queued on the stub for the poll or published to the topic push/<client
 * id>. Shown notifications are read back from Robolectric's shadow NotificationManager.
 */
package com.jalsalia.vendor.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.jalsalia.sdk.push.MqttService;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.sdk.push.PushDispatchReceiver;
import com.jalsalia.sdk.push.VipsHttpPushService;
import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.PushApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.penaltyBill.view.activity.PenaltyBillDetailActivity;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.workorder.activity.WorkOrderListActivity;

import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;
    /**
     * The stub's push area: appDevices, sdkDevices, pending and openedPushIds record what the app
     * sent, and the queues hold what the poll serves.
     */
    private PushApi push;

    @Before
    public void setUp() {
        StubBackend backend = TestSupport.backend();
        push = backend.area(PushApi.class);
        app = RuntimeEnvironment.getApplication();
        // VendorPrefs is initialised on the Robolectric application before any setter runs, and
        // commit() follows the setters so push code sees a session for user 5001.
        VendorPrefs.init(app);
        VendorPrefs.setUserName("vendor_all");
        VendorPrefs.setToken("t");
        VendorPrefs.setUserId("5001");
        VendorPrefs.commit();
        // the delay handler is static: start each test as a freshly started process would
        try {
            // A renamed or missing field surfaces as an AssertionError, so every test fails in
            // setup rather than running against a handler left by an earlier test.
            java.lang.reflect.Field handler = NotificationManage.class.getDeclaredField("handler");
            handler.setAccessible(true);
            handler.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every notification posted so far in this test; tests count them to see what was actually
     * shown.
     */
    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Builds the server's JSON: an array of one message whose group_id is "g" plus the push id,
     * and whose custom_property is itself a JSON string, hence the escaped quotes, carrying the
     * type the tests vary. For example message("m1", 3, ...) gives group_id "gm1", the text the
     * stored-message checks look for. A showTime of 0 is shown at once here; a future one is held
     * back.
     */
    private static String message(String pushId, int type, String content, long showTime) {
        return "[{\"content\":\"" + content + "\",\"push_id\":\"" + pushId + "\",\"group_id\":\"g" + pushId
                + "\",\"custom_property\":\"{\\\"type\\\":" + type + ",\\\"value\\\":\\\"g1\\\"}\",\"showTime\":" + showTime
                + ",\"expiredTime\":0,\"msg_type\":1}]";
    }

    @Test
    public void registersTheDeviceAtLoginAndUnregistersAtLogout() {
        // Status "1" with user 5001 is the login registration; the stub records the device with
        // the value "1".
        new PushRegister().registerDevice(app, null, "1", null, "5001");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return push.appDevices.containsValue("1");
            }
        });
        // Logout sends "0" as status and as user; the same device entry now holds "0", which is
        // why the size stays 1.
        new PushRegister().registerDevice(app, null, "0", null, "0");
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return push.appDevices.containsValue("0");
            }
        });
        assertEquals(1, push.appDevices.size());
    }

    @Test
    public void theServersDeliveryModeChoosesMqttOrPolling() {
        // Before any mode is stored, the first registerPush starts MqttService; the stub's "pull"
        // answer is then saved under PUSH_MODE in the push preferences.
        push.deliveryMode = "pull";
        new PushRegister().registerPush(app);
        Intent first = shadowOf(app).getNextStartedService();
        assertEquals(MqttService.class.getName(), first.getComponent().getClassName());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "pull".equals(app.getSharedPreferences(NotificationManage.PREFERENCES_NAME_STRING, 0)
                        .getString(NotificationManage.PUSH_MODE, null));
            }
        });
        // With "pull" stored, the next registration starts VipsHttpPushService instead.
        new PushRegister().registerPush(app);
        Intent second = shadowOf(app).getNextStartedService();
        assertEquals(VipsHttpPushService.class.getName(), second.getComponent().getClassName());
    }

    @Test
    public void aMessagePublishedToTheBrokerBecomesANotification() throws Exception {
        // An in-memory broker on a fixed local port with anonymous access and no persistence;
        // another process holding that port makes this test fail.
        Properties p = new Properties();
        p.setProperty(IConfig.PORT_PROPERTY_NAME, "18883");
        p.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        p.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(p));
        try {
            // the push server keeps a subscription for the device's client id (a persistent session)
            String clientId = String.valueOf(MqttService.getDeviceUuid(app, app.getString(R.string.app_name)));
            MqttConnectOptions persistent = new MqttConnectOptions();
            // With cleanSession false the broker keeps the QoS 1 subscription after this client
            // disconnects, so publishes made before the service connects are still queued for that
            // session.
            persistent.setCleanSession(false);
            MqttClient server = new MqttClient("tcp://127.0.0.1:18883", clientId, null);
            server.connect(persistent);
            server.subscribe("push/" + clientId, 1);
            server.disconnect();
            server.close();

            // as its registration alarm starts it
            Robolectric.buildService(MqttService.class, new Intent(app, MqttService.class)
                    .setAction(MqttService.ACTION_REGISTER)).create().startCommand(0, 1);
            // the service registers the device with the push SDK's server too
            TestSupport.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // An entry in sdkDevices shows the service has started and run its own
                    // registration.
                    return !push.sdkDevices.isEmpty();
                }
            });
            // a push to be shown a minute later, with no screen ever opened
            SharedPreferences store = app.getSharedPreferences(NotificationManage.PREFERENCES_NAME_STRING, 0);
            // The show time lies one minute ahead, so the message must be stored and not shown
            // yet.
            String later = message("m1", 3, "New work order", System.currentTimeMillis() + 60000);
            MqttClient publisher = new MqttClient("tcp://127.0.0.1:18883", "publisher", null);
            publisher.connect();
            // Publishing repeats every half second for up to ten seconds until "gm1" appears in
            // the stored-message preference, since the service may connect after the first
            // publish.
            long deadline = System.currentTimeMillis() + 10000;
            while (!store.getString(NotificationManage.PREFERENCES_KEY_STORE_MESSAGE, "").contains("gm1")
                    && System.currentTimeMillis() < deadline) {
                publisher.publish("push/" + clientId, later.getBytes("UTF-8"), 1, false);
                Thread.sleep(500);
            }
            publisher.disconnect();
            // Nothing is shown yet because the show time is still in the future.
            assertTrue(shown().isEmpty());
            // Advancing the main looper two minutes runs the delayed post. Exactly one
            // notification appears, so the repeated publishes did not each produce one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
            assertEquals(1, shown().size());
            assertEquals("New work order", shadowOf(shown().get(0)).getContentText().toString());
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound for later
            // tests.
            broker.stopServer();
        }
    }

    @Test
    public void thePollShowsMessagesOnceAndAClearRemovesPendingOnes() throws Exception {
        new PushRegister().registerPush(app);
        // getMid gives the key the stub queues messages under for this device, and
        // fetchNotification polls that queue.
        final String mid = NotificationManage.getMid(app);
        push.queue(mid, message("p1", 4, "Overtime order", 0));
        NotificationManage.fetchNotification(app);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown().size() == 1;
            }
        });
        // the same message again is not shown twice; one with a later show time waits
        push.queue(mid, message("p1", 4, "Overtime order", 0));
        NotificationManage.fetchNotification(app);
        push.queue(mid, message("p2", 4, "Later", System.currentTimeMillis() + 60000));
        NotificationManage.fetchNotification(app);
        final SharedPreferences store = app.getSharedPreferences(NotificationManage.PREFERENCES_NAME_STRING, 0);
        // Waits until the stub has handed out everything queued for this mid, and the delayed p2
        // sits in the stored-message preference as "gp2".
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return push.pending.get(mid).isEmpty()
                        && store.getString(NotificationManage.PREFERENCES_KEY_STORE_MESSAGE, "").contains("gp2");
            }
        });
        // The pause gives a late repeat of p1 time to post before the count is checked.
        Thread.sleep(500);
        assertEquals(1, shown().size());
        // type 99 drops the message waiting for its show time
        push.queue(mid, message("p3", 99, "", 0));
        NotificationManage.fetchNotification(app);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only when the stored-message key is gone from the preferences
                // altogether.
                return !store.contains(NotificationManage.PREFERENCES_KEY_STORE_MESSAGE);
            }
        });
        // Two minutes covers p2's show time, yet the count stays at one, so the cleared message is
        // never shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(1, shown().size());
    }

    @Test
    public void tappingANotificationOpensItsScreenAndReportsTheOpen() {
        new PushRegister().registerPush(app);
        push.queue(NotificationManage.getMid(app), message("t1", 3, "Work order reply", 0));
        NotificationManage.fetchNotification(app);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown().size() == 1;
            }
        });
        // The intent saved in the notification's content intent is handed to PushDispatchReceiver
        // directly, as a tap would deliver it.
        Intent tap = shadowOf(shown().get(0).contentIntent).getSavedIntent();
        new PushDispatchReceiver().onReceive(app, tap);
        // The receiver opens ReceiveMessageActivity; on create, that activity routes type 3 to
        // WorkOrderListActivity and reports push id t1 as opened.
        Intent receive = shadowOf(app).getNextStartedActivity();
        assertEquals(ReceiveMessageActivity.class.getName(), receive.getComponent().getClassName());
        Robolectric.buildActivity(ReceiveMessageActivity.class, receive).create();
        assertEquals(WorkOrderListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return push.openedPushIds.contains("t1");
            }
        });

        // not logged in: the message is kept for after the login
        VendorPrefs.setToken("");
        VendorPrefs.commit();
        Robolectric.buildActivity(ReceiveMessageActivity.class, receive).create();
        // need_jump in the default preferences is the flag that holds the message back while no
        // token is stored.
        assertTrue(com.jalsalia.vendor.utils.PreferenceUtils.getDefault().getBoolean("need_jump", false));
        // the preferences outlive the test: drop the kept message as the main screen does
        com.jalsalia.vendor.utils.PreferenceUtils.getDefault().putBoolean3("need_jump", false);
    }

    @Test
    public void aPenaltyBillPushWithACommaBeforeItsTagOpensTheBill() {
        new PushRegister().registerPush(app);
        // A full-width comma precedes the bill tag. The expId assertion shows the number is still
        // cut out exactly, and type 5 routes to PenaltyBillDetailActivity.
        push.queue(NotificationManage.getMid(app), message("t5", 5, "Hello，Expense bill No. EXP240001，please confirm", 0));
        NotificationManage.fetchNotification(app);
        TestSupport.waitFor(() -> shown().size() == 1);
        new PushDispatchReceiver().onReceive(app, shadowOf(shown().get(0).contentIntent).getSavedIntent());
        Robolectric.buildActivity(ReceiveMessageActivity.class, shadowOf(app).getNextStartedActivity()).create();
        Intent bill = shadowOf(app).getNextStartedActivity();
        assertEquals(PenaltyBillDetailActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("EXP240001", bill.getStringExtra("expId"));
    }
}
