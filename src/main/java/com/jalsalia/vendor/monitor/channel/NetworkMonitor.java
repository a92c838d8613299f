/*
 * Reports whether the device is online, and what kind of network it uses, from the active network
 * ConnectivityManager reports. The instance holds no state and is made lazily under a lock;
 * isNetworkAvailable reads the application context, and isConnected and isAvailable return the
 * same answer. The static getChannel takes its own context and turns the network type and mobile
 * subtype into a short name.
 */
package com.jalsalia.vendor.monitor.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jalsalia.vendor.app.AppContext;

/**
 * Whether the device is online, and the kind of network it uses, read from ConnectivityManager.
 */
public class NetworkMonitor {

    private static NetworkMonitor instance;

    private NetworkMonitor() {
    }

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    /**
     * Returns null for a null context or a missing service, which both callers treat as offline.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo(AppContext.getContext());
        // Needs a connected network, not just an active one.
        return info != null && info.isConnected();
    }

    /**
     * Same answer as isNetworkAvailable, as is isAvailable below.
     */
    public boolean isConnected() {
        return isNetworkAvailable();
    }

    public boolean isAvailable() {
        return isNetworkAvailable();
    }

    /**
     * The network kind for the tracker: "wifi", "2g", "3g", "4g", "mobile" or "none".
     */
    public static String getChannel(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Wi-Fi is checked before mobile, so the mobile subtype is read only on a mobile network.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Subtypes are grouped by generation; for example, HSPAP gives "3g" and LTE gives
            // "4g", and any subtype not listed, including newer ones, gives "mobile".
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                default:
                    return "mobile";
            }
        }
        // A connected network that is neither Wi-Fi nor mobile is also reported as "mobile".
        return "mobile";
    }
}
