/*
 * Wraps android.util.Log, and every method writes only when SdkConfig reports debug on. All but
 * info(String, String) use the fixed tag and prefix the message with a marker and the caller's
 * simple class name; that one logs with the given tag and the raw message.
 */
package com.jalsalia.sdk.util;

import android.util.Log;

public class MyLog
{
	private static final String LOG_TAG = "vip";
	
	public static void debug(Class<?> clazz,String msg)
	{
		if(SdkConfig.self().isDebug())
		{
			Log.d(LOG_TAG, ">>>>>>>>>>>" + clazz.getSimpleName() + " " + msg);
		}
	}
	
	public static void error(Class<?> clazz, String msg)
	{
		if(SdkConfig.self().isDebug())
		{
			Log.e(LOG_TAG, ">>>>>>>>>>>" + clazz.getSimpleName() + " " + msg);
		}
	}
	
	public static void error(Class<?> clazz, String msg,Throwable ex)
	{
		if(SdkConfig.self().isDebug())
		{
			Log.e(LOG_TAG, ">>>>>>>>>>>" + clazz.getSimpleName() + " " + msg ,ex);
		}
	}
	
	public static void info(Class<?> clazz, String msg)
	{
		if(SdkConfig.self().isDebug())
		{
			Log.i(LOG_TAG, ">>>>>>>>>>>" + clazz.getSimpleName() + " " + msg);
		}
	}
	
	public static void info(String tag, String msg)
	{
		if(SdkConfig.self().isDebug())
		{
			Log.i(tag, msg);
		}
	}
}
