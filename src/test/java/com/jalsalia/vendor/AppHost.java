/*
 * Runs the app under Robolectric as a single test. It optionally seeds a logged-in session, starts
 * the launch activity, then keeps idling the main looper and building each activity that gets
 * started. This stops after three quiet seconds or thirty seconds in all. The last activity built
 * is printed and its window drawn into a PNG. Each activity goes through start(), which runs its
 * full setup up to resume.
 */
package com.jalsalia.vendor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.jalsalia.stub.StubBackend;
import com.jalsalia.stub.api.LoginApi;
import com.jalsalia.vendor.prefs.VendorPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the stand-ins, builds the launcher activity from the manifest's
 * MAIN/LAUNCHER intent, follows the activities it starts while the main looper runs, prints the
 * screen it reaches and writes a PNG of it. -Dhost.user=vendor_all starts with a stored session;
 * -Dhost.png=FILE names the picture (target/host-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        StubBackend backend = TestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Empty means no stored session, so the launcher starts as it would on a first run.
        String user = System.getProperty("host.user", "");
        if (!user.isEmpty()) {
            LoginApi.User stored = backend.area(LoginApi.class).users.get(user);
            // A new random token and session id each run are written both to the backend's user
            // and to the prefs, so the stored session matches the one the backend holds.
            stored.token = UUID.randomUUID().toString().replace("-", "");
            stored.sessionId = UUID.randomUUID().toString().replace("-", "");
            VendorPrefs.init(app);
            VendorPrefs.setUserName(user);
            VendorPrefs.setToken(stored.token);
            VendorPrefs.setSessionId(stored.sessionId);
            VendorPrefs.commit();
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = start(intent);
        // Stops after 3 s with no new activity or after 30 s in all. Each started activity pushes
        // the quiet deadline 3 s further: starts at 1 s and 2.5 s end the loop at 5.5 s.
        long quietUntil = System.currentTimeMillis() + 3000, end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < Math.min(quietUntil, end)) {
            // Idling runs posted main-thread work, so a screen can finish loading and start the
            // next activity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                screen = start(next);
                quietUntil = System.currentTimeMillis() + 3000;
            }
            Thread.sleep(50);
        }
        System.out.println("Reached: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        // At least 1×1, because createBitmap rejects a zero size when the window has not been laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("host.png", "target/host-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws Exception {
        // Only the component's class name is used, so the intent must name an explicit component.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
