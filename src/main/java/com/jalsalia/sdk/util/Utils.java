/*
 * Static Android helpers. They classify the active network, tell whether a process with a given
 * name runs in the foreground, and do null checks for strings and objects.
 */
package com.jalsalia.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

public class Utils
{
	/** No network. */
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	/** The app's process is in the foreground. */
	public static final int APP_FOREGROUND = 1;
	public static final int APP_BACKGROUND = 2;
	/** The app's process is not running. */
	public static final int APP_NOT_RUNNING = 3;

	public static int getNetWork(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing ConnectivityManager, no active network, or a network not yet connected all
		// give NETWORK_NONE; any non-Wi-Fi type, such as Ethernet, reports NETWORK_MOBILE.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	public static int getAppStatus(Context context, String packageName)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				// The process name must match exactly, so a package's extra processes such as
				// name:push are not found. Any importance other than IMPORTANCE_FOREGROUND, even
				// visible, counts as background, and a null packageName throws once any process is
				// listed.
				if (packageName.equals(process.processName)) {
					return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
							? APP_FOREGROUND : APP_BACKGROUND;
				}
			}
		}
		return APP_NOT_RUNNING;
	}

	public static boolean isNull(String value)
	{
		// Blank text and the literal word null in any case count as null, so " NULL " returns
		// true.
		return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value.trim());
	}

	public static boolean isNull(Intent intent)
	{
		return intent == null;
	}

	public static <T> boolean notNull(T value)
	{
		return value != null;
	}
}
