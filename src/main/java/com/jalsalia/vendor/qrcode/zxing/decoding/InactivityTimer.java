package com.jalsalia.vendor.qrcode.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan page after five minutes without a scan, so the camera does not stay on.
 */
public class InactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;
    private boolean shutdown = false;

    public InactivityTimer(final Activity activity) {
        finisher = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    /** Starts the five minutes anew. */
    public void onActivity() {
        handler.removeCallbacks(finisher);
        if (!shutdown) {
            handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
        }
    }

    public void shutdown() {
        shutdown = true;
        handler.removeCallbacks(finisher);
    }
}
