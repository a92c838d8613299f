package com.jalsalia.vendor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.LoginApi;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The start area's tests: a stored session, and following the screens the launcher opens. */
public final class StartSupport {

    private StartSupport() {
    }

    /** Stores the session an earlier login of user left behind (the stand-in knows its token). */
    public static void storeSession(StubBackend backend, String user) {
        LoginApi.User stored = backend.area(LoginApi.class).users.get(user);
        stored.token = "token-" + user;
        stored.sessionId = "session-" + user;
        VendorPrefs.init(RuntimeEnvironment.getApplication());
        VendorPrefs.setUserName(user);
        VendorPrefs.setToken(stored.token);
        VendorPrefs.setSessionId(stored.sessionId);
        VendorPrefs.commit();
    }

    /** The next activity some screen started, waiting for it while the main looper runs. */
    public static Intent next() {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds the activity an intent names, as the system does when it is started. */
    public static <T extends Activity> T build(Intent intent, Class<T> type) {
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the launcher with user's stored session and follows it to the main screen. */
    public static MainActivity launchMain(StubBackend backend, String user) {
        storeSession(backend, user);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return build(next(), MainActivity.class);
    }

    /** Taps a tab of the main screen's bottom bar (CHANNEL_TAG_HOME, _MESSAGE, _CHAT, _PERSON). */
    public static void tab(MainActivity main, String tag) {
        main.findViewById(R.id.bottom_layout).findViewWithTag(tag).performClick();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
