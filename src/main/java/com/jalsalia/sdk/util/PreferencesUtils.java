/*
 * Writes and reads typed values in the app's private SharedPreferences file, which is named after
 * the package. The static field is reassigned on every call.
 */
package com.jalsalia.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtils
{
	private static SharedPreferences mShareConfig;

	public static <T> void addConfigInfo(Context context, String cacheKey,
			T clz)
	{
		if (Utils.notNull(clz))
		{
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if (mShareConfig != null)
			{
				SharedPreferences.Editor localEditor = mShareConfig.edit();
				if(localEditor != null) {
    				if (clz instanceof String) {
    					// Only the String branch trims the key and the value; Long and Boolean
    					// entries use the key as given.
    					localEditor.putString(cacheKey.trim(), ((String)clz).trim());
                    } else if (clz instanceof Long) {
    					localEditor.putLong(cacheKey, (Long)clz);
    				} else if (clz instanceof Boolean) {
    					localEditor.putBoolean(cacheKey, (Boolean)clz);
    				}
                    // commit writes to disk synchronously; for a value of any other type nothing
                    // is put, but commit still runs.
                    localEditor.commit();
                }
			}
		}
	}

    
	@SuppressWarnings("unchecked")
	public static <T> T getValueByKey(Context context, String key, Class<T> clz)
	{
		Object obj = null;
		if(Utils.notNull(key))
		{
			mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			if(mShareConfig != null)
			{
				if(clz.equals(String.class))
				{
					// Defaults for a missing key: "" for String, 0 for Long and Integer, true for
					// Boolean.
					obj = mShareConfig.getString(key, "");
				}
				else if(clz.equals(Long.class))
				{
					obj = mShareConfig.getLong(key, 0L);
				}
				else if(clz.equals(Boolean.class))
				{
					obj = mShareConfig.getBoolean(key, true);
				}
				else if(clz.equals(Integer.class))
				{
					obj = mShareConfig.getInt(key, 0);
				}
			}
		}

		// Returns null for a null key or for any class other than String, Long, Boolean or
		// Integer.
		return (T) obj;
	}

}
