package com.jalsalia.vendor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Identifiers of this installation: the device id (ANDROID_ID, else an id made once and kept),
 * the tracking ids (mid, mars id) and the push device token of an app name.
 */
public class DeviceUtils {

    private static final String PREFS = "device_ids";

    private static String storedId(Context context, String key) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, "");
        if (StringUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }

    public static String getDeviceId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            VendorLog.logException("vendor", e);
        }
        if (StringUtils.isEmpty(androidId)) {
            androidId = storedId(context, "device_id");
        }
        return androidId;
    }

    public static String getMid(Context context) {
        return storedId(context, "mid");
    }

    public static String getMarsId(Context context) {
        return storedId(context, "mars_id");
    }

    public static String getDeviceToken(Context context, String appName) {
        return Md5Util.md5(appName + ":" + getDeviceId(context));
    }
}
