/*
 * Walks the chat login screen through an empty captcha code, a wrong one and a fresh right one.
 * Each outcome is read from toasts, from the broadcasts Robolectric records and from VendorPrefs.
 * Before each login the test waits until the activity's captcha cookie contains the newest captcha
 * session the server handed out. A receiver whose handler runs every delivery at once checks that
 * the account is already stored when the success broadcast is sent. A second login screen then
 * checks that the stored chat account fills in its fields.
 */
package com.jalsalia.vendor.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import com.jalsalia.csc.chat.vo.UAAccount;
import com.jalsalia.stub.api.ChatHttpApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Chat login with the captcha; a wrong captcha gets the server's message; the account is stored
 * before the success is told, and the next chat login offers it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {

    /**
     * Reset by ChatTestSupport.fresh() before each test, so captchas and agents start from the
     * seeded state.
     */
    private ChatHttpApi api;

    @Before
    public void setUp() throws Exception {
        api = ChatTestSupport.fresh();
    }

    @Test
    public void loginWithCaptcha() throws Exception {
        final ChatLoginActivity activity = Robolectric.buildActivity(ChatLoginActivity.class, new Intent()).setup().get();
        // The captcha loads asynchronously, and a login sent before the cookie matches the newest
        // session would be checked against an older captcha.
        ChatTestSupport.await(10, captchaShown(activity));
        EditText user = (EditText) activity.findViewById(R.id.username_edittext);
        EditText password = (EditText) activity.findViewById(R.id.password_edittext);
        EditText code = (EditText) activity.findViewById(R.id.verification_code_edittext);
        user.setText("kf_lina");
        password.setText(ChatTestSupport.PASSWORD);

        // The toast is asserted right after the click with no waiting, so an empty code has to be
        // refused on the spot.
        code.setText("");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(activity.getString(R.string.chat_login_verification_code_empty_toast), ShadowToast.getTextOfLatestToast());

        String right = api.lastCaptcha();
        // Picks a code that cannot match the server's: "4321" when the captcha is "1234",
        // otherwise "1234".
        code.setText(right.equals("1234") ? "4321" : "1234");
        activity.findViewById(R.id.login_button).performClick();
        // The failure comes as a broadcast whose action ends with the package name, and last()
        // takes the newest such intent.
        ChatTestSupport.await(10, broadcast("CHAT_LOGIN_FAIL_ACTIONcom.jalsalia.vendor"));
        assertEquals("Wrong verification code", last("CHAT_LOGIN_FAIL_ACTIONcom.jalsalia.vendor").getStringExtra("message"));
        // A failed login must leave no chat account in the preferences.
        assertNull(VendorPrefs.getChatUaAccount());

        // the success heard the moment it is sent, as a main thread with nothing else to do hears it
        final List<UAAccount> heard = new CopyOnWriteArrayList<>();
        // A receiver registered on the application context, so it keeps hearing broadcasts no
        // matter which screen is showing.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(VendorPrefs.getChatUaAccount());
            }
        }, new IntentFilter("CHAT_LOGIN_SUCCESS_ACTIONcom.jalsalia.vendor"), null, new Handler(Looper.getMainLooper()) {
            // Running the callback inside sendMessageAtTime delivers the broadcast at once instead
            // of queueing it on the looper, so the receiver reads the preferences at the moment of
            // sending. If the account were saved after the broadcast, heard would get null.
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                msg.getCallback().run();
                return true;
            }
        }, Context.RECEIVER_NOT_EXPORTED);

        // a new captcha (the server used the old one up), then the right code
        activity.findViewById(R.id.verification_code_image).performClick();
        // Clicking the image asks for a new captcha, so the wait is for a cookie that carries the
        // newer session key.
        ChatTestSupport.await(10, captchaShown(activity));
        code.setText(api.lastCaptcha());
        activity.findViewById(R.id.login_button).performClick();
        ChatTestSupport.await(10, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !heard.isEmpty();
            }
        });
        // the account is stored by then: the main screen shows the chat list, not the login again
        assertNotNull(heard.get(0));
        assertEquals("Li Na", heard.get(0).getUa_name());
        // ChatHelper's account must hold the same token the server issued to kf_lina.
        assertEquals(api.chat.agents.get("kf_lina").token, ChatHelper.getInstance().getAccount().getUa_token());

        // the next chat login offers the chat account, not the vendor's login
        ChatLoginActivity again = Robolectric.buildActivity(ChatLoginActivity.class, new Intent()).setup().get();
        // Both fields come from the stored chat account, which shows that the account survives
        // beyond the first screen.
        assertEquals("kf_lina", ((EditText) again.findViewById(R.id.username_edittext)).getText().toString());
        assertEquals(ChatTestSupport.PASSWORD, ((EditText) again.findViewById(R.id.password_edittext)).getText().toString());
    }

    private Callable<Boolean> captchaShown(final ChatLoginActivity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // ChatTestSupport.get reads the activity's verificationCookie field, which stays
                // null until a captcha has loaded.
                Object cookie = ChatTestSupport.get(ChatLoginActivity.class, activity, "verificationCookie");
                // A cookie left from an earlier captcha does not contain the newest session, so it
                // does not count.
                return cookie != null && ((String) cookie).contains(lastSession());
            }
        };
    }

    private String lastSession() {
        String last = "none";
        // Keeps the last key in the map's iteration order as the newest session; with no captcha
        // yet it returns "none".
        for (String s : api.captchas.keySet()) last = s;
        return last;
    }

    private static Callable<Boolean> broadcast(final String action) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last(action) != null;
            }
        };
    }

    private static Intent last(String action) {
        // Robolectric lists every broadcast sent so far in order, so the loop ends on the latest
        // match, or null when there is none.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent found = null;
        for (Intent i : sent) if (action.equals(i.getAction())) found = i;
        return found;
    }
}
