package com.jalsalia.vendor;

import android.os.Looper;

import com.jalsalia.stub.StubBackend;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the stand-in backend, and waiting for answers while the main looper runs. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The stand-in backend with its data set seeded anew. */
    public static StubBackend backend() {
        // ButterKnife lets a click through only after the last one's re-enabling ran on the main
        // looper; a test that ended before that would leave every later bound click dead
        try {
            java.lang.reflect.Field gate = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            gate.setAccessible(true);
            gate.setBoolean(null, true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        StubBackend backend = StubBackend.get();
        backend.reset();
        return backend;
    }

    /** How many requests for action (vip_a) the stand-in backend has served; with a key, those with key=value. */
    public static int servedCount(StubBackend backend, String action, String key, String value) {
        int n = 0;
        for (StubBackend.Req r : backend.requests()) {
            if (action.equals(r.param("vip_a")) && (key == null || value.equals(r.param(key)))) n++;
        }
        return n;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
