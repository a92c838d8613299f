/*
 * Tests the update flow against the stub backend's PushApi area, whose fields the tests raise to
 * advertise newer versions. It covers the manual check's three outcomes, the service that
 * downloads and unzips the H5 package, the APK download's install request, and the forced-update
 * dialog's handling of outside taps. setUp initialises VendorPrefs on the Robolectric application
 * before any test reads or writes the stored H5 version.
 */
package com.jalsalia.vendor.update;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;

import com.jalsalia.stub.api.PushApi;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.monitor.UpgradeDownloader;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.service.DownloadContentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private Application app;
    private PushApi server;

    @Before
    public void setUp() {
        // The PushApi area holds mutable fields such as h5Version and versionCode. The tests set
        // these to change what the update check is told.
        server = TestSupport.backend().area(PushApi.class);
        app = RuntimeEnvironment.getApplication();
        VendorPrefs.init(app);
    }

    /**
     * Resets toasts first, so that a toast left over from an earlier check cannot end the wait. It
     * returns the started UpgradeDialog intent, or null when the check only showed a toast.
     */
    private Intent checkManually() {
        ShadowToast.reset();
        // as my page does: the check runs from a screen
        new UpdateChecker(Robolectric.buildActivity(android.app.Activity.class).setup().get()).checkUpdate(true);
        // A one-element array lets the anonymous Callable store the intent it found, because
        // captured locals cannot be reassigned.
        final Intent[] started = new Intent[1];
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity consumes the queue entry, so the intent is kept as soon
                // as it is seen.
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        return started[0];
    }

    @Test
    public void aManualCheckOffersANewerAppThenANewerH5AndElseSaysLatest() {
        // With the stub's defaults there is nothing newer, so no screen is started and the
        // latest-version toast appears.
        assertEquals(null, checkManually());
        assertEquals(app.getString(R.string.latest_version_toast), ShadowToast.getTextOfLatestToast());

        server.h5Version = "2030010100";
        Intent h5 = checkManually();
        assertEquals(UpgradeDialog.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("downloadUrl").endsWith("h5.zip"));
        assertEquals("2030010100", h5.getStringExtra("h5Version"));

        // h5Version is still newer at this point, yet the dialog now points at vendor.html. A
        // newer app version therefore wins over a newer H5 package.
        server.versionCode = 226;
        Intent appUpdate = checkManually();
        assertTrue(appUpdate.getStringExtra("downloadUrl").endsWith("vendor.html"));
    }

    @Test
    public void theH5PackageIsUnzippedAndItsVersionKept() {
        Intent start = new Intent(app, DownloadContentService.class)
                .putExtra("INTENT_TAG_DOWNLOAD_URL", "http://127.0.0.1:18080/download/h5.zip")
                .putExtra("INTENT_TAG_H5_VERSION", "2030010100");
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(DownloadContentService.class, start).create().startCommand(0, 1);
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2030010100".equals(VendorPrefs.getH5Version());
            }
        });
        // The zip's contents are unpacked under the app's files directory in H5/UI.
        assertTrue(new File(app.getFilesDir(), "H5/UI/index.html").exists());
    }

    @Test
    public void theAppDownloadFollowsThePageToTheApkAndAsksToInstallIt() {
        Robolectric.buildActivity(UpgradeDialog.class, new Intent(app, UpgradeDialog.class)
                .putExtra("message", "New").putExtra("downloadUrl", "http://127.0.0.1:18080/download/vendor.html")).setup();
        // Clears the intents left by setting up the dialog, so that only the downloader's install
        // request is read below.
        shadowOf(app).clearNextStartedActivities();
        UpgradeDownloader.getInstance().start("http://127.0.0.1:18080/download/vendor.html", false,
                new android.os.Handler(android.os.Looper.getMainLooper()));
        // The install intent is read as soon as start returns, with no polling.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        // one download asks once
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aTapOutsideTheForcedUpdateDialogLeavesItUp() {
        UpgradeDialog screen = Robolectric.buildActivity(UpgradeDialog.class, new Intent(app, UpgradeDialog.class)
                .putExtra("message", "New").putExtra("downloadUrl", "http://127.0.0.1:18080/download/vendor.html")
                .putExtra("isMustUpdate", true)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An ACTION_UP at (-200, -200) lies outside the dialog window. For a forced update the
        // dialog stays shown and its screen does not finish.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -200, -200, 0));
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }
}
