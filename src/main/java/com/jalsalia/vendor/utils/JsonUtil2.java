/*
 * JSON helpers built on Gson and org.json: serialise an object or a string list, parse an array of
 * objects into a typed list or a list of JSON strings, and parse a single object. Null or empty
 * input gives null rather than an empty result.
 */
package com.jalsalia.vendor.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil2 {

	public static String toJson(Object obj) {
		String json = null;
		if (obj != null) {
			Gson gson = new Gson();
			// A null obj gives null rather than the string "null".
			json = gson.toJson(obj);
		}
		return json;
	}

	public static String toJsonArray(List<String> objs) {
		String json = null;
		// An empty list gives null, not "[]".
		if (objs != null && objs.size() >= 1) {
			json = new org.json.JSONArray(objs).toString();
		}
		return json;
	}

	public static <T> ArrayList<T> parseList(String jsonString, Class<T> clazz)
			throws JSONException {
		if (jsonString != null && !"".equals(jsonString)) {
			Gson gson = new Gson();
			ArrayList<T> objList = new ArrayList<T>();
			// A malformed array, or an element that is not an object, throws out of the method;
			// only Gson failures on single items are logged and skipped.
			JSONArray jsonArray = new JSONArray(jsonString.trim());
			int objLen = jsonArray.length();
			for (int j = 0; j < objLen; j++) {
				JSONObject objItem = (JSONObject) jsonArray.get(j);
				// A Gson failure drops that element, so the list can be shorter than the array.
				if (objItem != null) {
					try {
						T dataObj = gson.fromJson(objItem.toString(), clazz);
						objList.add(dataObj);
					} catch (Exception e) {
						VendorLog.info("sunny", "objItem.toString()...." + objItem.toString());
						VendorLog.logException("vendor", e);
					}
				}
			}
			return objList;
		}
		return null;
	}

	public static List<String> toStringList(String jsonStringList) {
		if (!StringUtils.isEmpty(jsonStringList)) {
			try {
				JSONArray jsonArray = new JSONArray(jsonStringList);
				List<String> objList = new ArrayList<String>();
				for (int j = 0; j < jsonArray.length(); j++) {
					// Each element must be an object and is re-serialised to its JSON text; a
					// non-object element throws ClassCastException, which is not caught here.
					JSONObject objItem = (JSONObject) jsonArray.get(j);
					objList.add(objItem.toString());
				}
				return objList;
			} catch (JSONException e) {
				VendorLog.logException("vendor", e);
			}
		}
		return null;
	}

	public static <T> T fromJson(String jsonString, Class<T> clazz) {
		T obj = null;
		if (!StringUtils.isEmpty(jsonString)) {
			Gson gson = new Gson();
			try {
				obj = gson.fromJson(jsonString, clazz);
			} catch (Exception e) {
				VendorLog.logException("vendor", e);
			}
		}
		return obj;
	}
}
