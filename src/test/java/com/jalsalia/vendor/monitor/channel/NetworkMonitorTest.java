/*
 * Checks that NetworkMonitor's availability answers and its channel name follow whatever
 * ConnectivityManager reports as the active network. The active network is swapped through the
 * Robolectric shadow between asserts. The singleton is fetched once and queried again after each
 * swap, so its answers must track the current network rather than a value read earlier.
 */
package com.jalsalia.vendor.monitor.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** NetworkMonitor follows ConnectivityManager's active network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void followsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkMonitor monitor = NetworkMonitor.getInstance();

        // A connected Wi-Fi network counts as available and maps to the channel name wifi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(monitor.isNetworkAvailable());
        assertEquals("wifi", NetworkMonitor.getChannel(context));

        // A connected mobile network of subtype LTE maps to 4g.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertTrue(monitor.isConnected());
        assertEquals("4g", NetworkMonitor.getChannel(context));

        // A disconnected network yields the channel none and is not available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        assertFalse(monitor.isAvailable());
        assertEquals("none", NetworkMonitor.getChannel(context));

        // With no active network at all, the monitor reports that no network is available.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(monitor.isNetworkAvailable());
    }
}
