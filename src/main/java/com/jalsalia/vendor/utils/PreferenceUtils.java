/*
 * Wraps one SharedPreferences file per name and caches one wrapper per file name in a static map,
 * so repeated getInstance calls for a name share the same object. Writes use either commit or
 * apply depending on a sync flag; the ...3 variants always use apply.
 */
package com.jalsalia.vendor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalsalia.vendor.app.AppContext;

/**
 * SharedPreferences工具类
 * 每个配置文件对应一个缓存的实例
 */
@SuppressLint("ApplySharedPref")
public final class PreferenceUtils {

	private SharedPreferences prefs;

	/**
	 * Keyed only by file name, so the mode passed on the first request for a name is the one used;
	 * modes passed later for that name are ignored.
	 */
	private static android.support.v4.util.SimpleArrayMap<String, PreferenceUtils> instances = new android.support.v4.util.SimpleArrayMap<String, PreferenceUtils>();

	private PreferenceUtils(String file_name, int mode) {
		prefs = AppContext.getInstance().getSharedPreferences(file_name, mode);
	}

	/**
	 * 获得默认配置文件的工具对象
	 */
	public static PreferenceUtils getDefault() {
		return getInstance("vendor", Context.MODE_PRIVATE);
	}

	/**
	 * 每个保存的文件对应一个工具实例,内部提供缓存机制
	 * @param file_name 配置文件的名称
	 * @param mode 打开模式
	 */
	public static PreferenceUtils getInstance(String file_name, int mode) {
		// Null, empty and whitespace-only names all map to the same "spUtils" file.
		if (isBlank(file_name)) {
			file_name = "spUtils";
		}
		PreferenceUtils instance = instances.get(file_name);
		if (instance == null) {
			instance = new PreferenceUtils(file_name, mode);
			instances.put(file_name, instance);
		}
		return instance;
	}

	private static boolean isBlank(String input) {
		if (input == null) {
			return true;
		}
		int len = input.length();
		for (int i = 0; i < len; i++) {
			if (!Character.isWhitespace(input.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Missing keys read as the empty string rather than null.
	 */
	public String getString(String key) {
		return getString(key, "");
	}

	/**
	 * 保存键值对
	 */
	public void putString3(String key, String value) {
		putString2(key, value, false);
	}

	/**
	 * commit blocks until the change is persisted; apply updates the in-memory values at once and
	 * persists them later.
	 */
	public void putString2(String key, String value, boolean sync) {
		if (sync) {
			prefs.edit().putString(key, value).commit(); //同步,多线程严格访问
		}
		else {
			prefs.edit().putString(key, value).apply();//异步(提交修改交给系统),效率高
		}
	}

	/**
	 * 保存键值对
	 */
	public void putBoolean3(String key, boolean value) {
		putBoolean2(key, value, false);
	}

	public void putBoolean2(String key, boolean value, boolean sync) {
		if (sync) {
			prefs.edit().putBoolean(key, value).commit(); //同步,多线程严格访问
		}
		else {
			prefs.edit().putBoolean(key, value).apply();//异步(提交修改交给系统),效率高
		}
	}

	/**
	 * 根据key键取值
	 */
	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
	/**
	 * 根据key键取值
	 */
	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

}
