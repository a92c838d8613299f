/*
 * Runs an Android background service that holds one MQTT connection for push messages and hands
 * each received payload to NotificationManage. Each start command may re-register with
 * NotificationManage, either on the alarm action or after two hours, and when no client is
 * connected it opens a connection on a new thread using a client id derived from the device and
 * app name. A lost connection is retried from the library's callback with random waits, while
 * disconnect and a fresh connect wake that loop through connLostWait and the shared connected
 * flag. A six-hourly alarm and a shutdown broadcast drive registration and teardown.
 */
package com.jalsalia.sdk.push;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalsalia.sdk.util.Constants;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.VendorLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttService extends Service implements MqttCallback {

	public static final String MQTT_EVENT_CRTEATE = "mqtt_event_crteate";
	public static final String MQTT_EVENT_MESSAGE_ARRIVED = "mqtt_event_message_arrived";
	public static final String MQTT_EVENT_MESSAGE_SHOW = "mqtt_event_message_show";

	private MqttClient mqtt;
	private MqttClientPersistence persistence;
	private Random random;
	/**
	 * Records whether the service still wants a connection, not the live socket state: disconnect
	 * clears it to end the reconnect loop in connectionLost, and connect sets it after success.
	 */
	private boolean connected = false;
	/**
	 * Monitor the reconnect loop sleeps on; a notify on it cuts a random wait short.
	 */
	private final Object connLostWait = new Object();
	public static final String ACTION_REGISTER = "action_register";
	private static final String TAG = "MqttService";
	public static final String ACTION_SHOW_RIGHTNOW = "show_right_noew";

	/**
	 * 6 × 60 × 60 × 1000 = 21,600,000 ms between register alarms.
	 */
	public static final long ALARM_PERIOD = 6 * 60 * 60 * 1000;
	/**
	 * Time of the last register run, set at creation so the two-hour check in onStartCommand
	 * counts from service start.
	 */
	private long lastRegister = -1;
	private static final String FILE_PERSISTENCE = Environment
			.getExternalStorageDirectory() + "/jalsalia/mqtt";
	private String deviceToken;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		lastRegister = System.currentTimeMillis();
		super.onCreate();
		// This first token is only logged; each connect attempt replaces it with the UUID from
		// getDeviceUuid before use.
		deviceToken = NotificationManage.getMid(this) ;
		random = new Random();
		File dir = new File(FILE_PERSISTENCE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		IntentFilter if1 = new IntentFilter("com.achievo.jalsalia.push.shutdown");
		// Unregistered in onDestroy; a matching broadcast calls stopSelf, which leads there.
		registerReceiver(shutdownReceiver, if1);

		log("create push service, deviceToken is : " + deviceToken);
		initAlarm();
		SdkConfig.self().setContext(getApplicationContext());
	}

	private void initAlarm() {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(ACTION_REGISTER);
		intent.setClass(this, MqttService.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every onCreate,
		// so setRepeating replaces the earlier alarm instead of adding another.
		PendingIntent service = PendingIntent.getService(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// First fire is one period after now, then every period; RTC_WAKEUP lets it wake the
		// device, and it arrives as an onStartCommand with ACTION_REGISTER.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ ALARM_PERIOD, ALARM_PERIOD, service);
	}

	private BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			MqttService.this.stopSelf();
		}
	};

	@Override
	public void onDestroy() {
		this.disconnect();
		this.unregisterReceiver(shutdownReceiver);
		MqttService.log("service destroy");
		super.onDestroy();
		// Ends the whole process after cleanup, so no state of it outlives the service.
		System.exit(0);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			// Registering from the alarm does not update lastRegister, so the two-hour check below
			// may register again in the same call.
			if (ACTION_REGISTER.equals(action)) {
				try {
					NotificationManage.register(this);
				} catch (Exception e) {
					VendorLog.logException("vendor", e);
				}
			}
		}

		// 2 × 60 × 60 × 1000 = 7,200,000 ms; a start 2 h 1 min after the last run registers and
		// resets the clock.
		if (System.currentTimeMillis() - lastRegister > (2 * 60 * 60 * 1000)) {
			try {
				NotificationManage.register(this);
			} catch (Exception e) {
				VendorLog.logException("vendor", e);
			}
			lastRegister = System.currentTimeMillis();
		}

		if (this.mqtt == null || !this.mqtt.isConnected()) {
			// Connecting blocks on the network for up to the 5 s timeout, so it runs on a new
			// thread rather than the main thread that calls onStartCommand.
			new Thread() {
				public void run() {
					try {
						VendorLog.info("temp", "onStartCommand...Constants.NOTIFICATION_MQTT_HOST..." + Constants.NOTIFICATION_MQTT_HOST + "...this.deviceToken..." + deviceToken);
						deviceToken = String.valueOf(getDeviceUuid(MqttService.this, getResources().getString(R.string.app_name)));
						MqttService.this.connect(Constants.NOTIFICATION_MQTT_HOST,
								deviceToken, persistence);
					} catch (MqttException e) {
						MqttService.log("连接失败:" + e.getMessage());
						VendorLog.debug("push message", "mqtt连接失败："+e.getMessage()+" ReasonCode : "+e.getReasonCode()+" Cause : "+e.getCause()+" exception : "+e);
					}
				};
			}.start();
			// Runs right after the thread starts, without waiting for the connection.
			NotificationManage.readStore(this);
		} else {
			MqttService.log("已存在一个连接，无需再次连接");
		}

		return super.onStartCommand(intent, flags, startId);
	}

	public synchronized void connect(String url, String clientId,
			MqttClientPersistence persistence) throws MqttException {
		// The method is synchronized, so a start-command thread and the reconnect loop cannot
		// build two clients at once; the early return makes a later caller a no-op once one has
		// succeeded.
		if (mqtt != null && mqtt.isConnected()) {
			return;
		}
		this.connected = false;
		// Wakes any reconnect loop sleeping in connectionLost; seeing connected false, it skips
		// its attempt and exits.
		synchronized (connLostWait) {
			connLostWait.notify();
		}
		if (mqtt != null) {
			try {
				// The old client is closed before it is replaced so its resources are released; a
				// failure here is logged and does not stop the new connection.
				mqtt.close();
			} catch (MqttException e) {
				VendorLog.logException("vendor", e);
			}
		}
		mqtt = new MqttClient(url, clientId, persistence);
		MqttConnectOptions conn = new MqttConnectOptions();
		// Keep-alive 300 s; clean session false asks the broker to keep this client id's
		// subscriptions and queued messages across reconnects, which relies on the client id
		// staying stable; connect timeout 5 s.
		conn.setKeepAliveInterval(300);
		conn.setCleanSession(false);
		conn.setConnectionTimeout(5);
		// Set before connect so messages and connection loss arriving straight after connecting
		// reach this service.
		mqtt.setCallback(this);
		mqtt.connect(conn);
		this.connected = true;
		VendorLog.info("MqttService", "connect success...");
		log("连接成功！");
	}

	public void disconnect() {
		if (this.mqtt != null) {
			// Clearing the flag and notifying first stops any reconnect loop before the client is
			// disconnected.
			this.connected = false;
			synchronized (connLostWait) {
				connLostWait.notify();
			}
			try {
				this.mqtt.disconnect();
				log("成功断开连接！！");
			} catch (MqttException e) {
				VendorLog.logException("vendor", e);
			}
		}
	}

	@Override
	public void connectionLost(Throwable arg0) {
		MqttService.log("Connection Lost!....Reconnecting");
		int times = 0;
		int ret = -1;
		// At most 20 attempts; the loop also ends on the first successful connect or once
		// disconnect clears connected.
		while (ret == -1 && this.connected && times < 20) {
			times++;
			synchronized (connLostWait) {
				try {
					// Random wait below 60,000 ms; 42,517 ms, for example, is logged as "42s" by
					// integer division.
					long w = random.nextInt(60000);
					log("Reconnecting wait : " + w / 1000 + "s");
					connLostWait.wait(w);
				} catch (InterruptedException e) {
					VendorLog.logException("vendor", e);
				}
			}
			if (connected) {
				log("start to Reconnecting! try times : " + times);
				try {
					VendorLog.info("sunny", "connectionLost...Constants.NOTIFICATION_MQTT_HOST..." + Constants.NOTIFICATION_MQTT_HOST + "...this.deviceToken..." + deviceToken);
					deviceToken = String.valueOf(getDeviceUuid(MqttService.this, getResources().getString(R.string.app_name)));
					this.connect(Constants.NOTIFICATION_MQTT_HOST, deviceToken,
							persistence);
					ret = 0;
				} catch (MqttException e) {
					MqttService.log("重连接失败！");
					ret = -1;
					// connect cleared connected before failing, so it is set back to true here to
					// keep the loop going.
					this.connected = true;
				}
			}
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken arg0) {
		MqttService.log("delivery complete!!");
	}

	@Override
	public void messageArrived(String topic, MqttMessage arg1)
			throws UnsupportedEncodingException {
		// Payload bytes are decoded as UTF-8, and the text goes unchanged to NotificationManage.
		String message = new String(arg1.getPayload(), "UTF-8");
		MqttService.log("receviced message :" + message);
		VendorLog.info(TAG, "MqttService messageArrived ..." + message);
		NotificationManage.messageArrived(this, message);
	}

	public static void log(String msg) {
		MyLog.info(MqttService.class, msg);
	}

	/**
	 * Appends one timestamped line to log.txt under FILE_PERSISTENCE, creating the directory and
	 * file if needed; the writer is closed in finally even when writing fails.
	 */
	private static void saveLog(String msg) {
		File f = new File(FILE_PERSISTENCE);
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File(FILE_PERSISTENCE + "/log.txt");
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				VendorLog.logException("vendor", e);
			}
		}
		BufferedWriter br = null;
		try {
			br = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(f, true), "UTF-8"));
			SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			br.write(ss.format(new Date()));
			br.write(" " + msg + "\n");
			br.flush();
		} catch (IOException e) {
			VendorLog.logException("vendor", e);
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				VendorLog.logException("vendor", e);
			}
		}

	}

    /**
     * 取当前设备的UUID
     */
    public static UUID getDeviceUuid(Context context, String name) {
        UUID uniqueId = null;
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // When ANDROID_ID differs from this fixed value, the result is the name-based (MD5,
            // version 3) UUID of ANDROID_ID plus name, so the same device and app name always
            // yield the same UUID.
            if (!"9774d56d682e549c".equals(androidId)) {
                uniqueId = UUID.nameUUIDFromBytes((androidId + name)
                        .getBytes("utf8"));
            } else {
                // Otherwise the telephony device id takes its place; if that is null, a random
                // UUID is used, which changes on every call.
                final String deviceId = ((TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE))
                        .getDeviceId();
                uniqueId = (deviceId != null) ? UUID
                        .nameUUIDFromBytes((deviceId + name).getBytes("utf8"))
                        : UUID.randomUUID();
            }
        } catch (Exception e) {
            VendorLog.logException("DeviceUuidFactory.class",
                    "fail to generate uuid", e);
            // Any failure, such as a missing permission for getDeviceId, also falls back to a
            // random UUID, so the method never returns null.
            uniqueId = UUID.randomUUID();
        }
        return uniqueId;
    }
}
