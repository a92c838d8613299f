/*
 * Drives the base activity through Robolectric to check that title bar callbacks reach its back
 * and clear hooks and that its static current and top activity tracking follows the newest screen.
 * A second test fires a page beacon through TrackerUtils and reads it back from the reseeded
 * backend once it arrives.
 */
package com.jalsalia.vendor.app;

import android.content.Intent;

import com.jalsalia.stub.api.CoreApi;
import com.jalsalia.vendor.TestSupport;
import com.jalsalia.vendor.utils.TrackerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The title bar's callbacks on the base activity, its activity stack, and the tracker beacons. */
@RunWith(RobolectricTestRunner.class)
public class VCActivityTest {

    /** A screen that overrides one back hook in the middle of the chain. */
    public static class BackScreen extends VCActivity {
        /**
         * Counts onBackClick calls, so the test can tell that the override ran in place of the
         * default back behaviour.
         */
        int backClicks;

        @Override
        public void onBackClick() {
            backClicks++;
        }
    }

    @Test
    public void titleBarCallbacksReachTheHooks() {
        ActivityController<VCActivity> plain = Robolectric.buildActivity(VCActivity.class).setup();
        VCActivity activity = plain.get();
        // setup() runs the whole lifecycle, after which the base class reports this instance as
        // the current activity.
        assertSame(activity, VCActivity.getCurrentActivity());

        activity.onClear();
        // getNextStartedActivity pops the intent that onClear started, here the QR scanner screen.
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalsalia.vendor.qrcode.zxing.activity.CaptureActivity", scan.getComponent().getClassName());

        BackScreen screen = Robolectric.buildActivity(BackScreen.class).setup().get();
        assertSame(screen, VCActivity.getTopActivity());
        // onHide reaches the overridden onBackClick, which only counts, so this screen must stay
        // open.
        screen.onHide();
        assertEquals(1, screen.backClicks);
        assertFalse(screen.isFinishing());

        // The plain activity keeps the default back hook, which finishes it.
        activity.onHide();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trackerBeaconsCarryTheSessionAndService() {
        // backend() reseeds the data set first, so the beacon list read below holds only what this
        // test sends.
        final CoreApi tracker = TestSupport.backend().area(CoreApi.class);
        TrackerUtils.trackPage("page_test");
        // The beacon goes out asynchronously, so the main looper is idled until it shows up,
        // failing after ten seconds.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !tracker.beacons("mobile.page.logger").isEmpty();
            }
        });
        assertEquals("page_test", tracker.beacons("mobile.page.logger").get(0).get("page"));
        assertEquals("vis_android", tracker.beacons("mobile.page.logger").get(0).get("app_name"));
    }
}
