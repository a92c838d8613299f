/*
 * Turns a Volley request error into a user-facing string. getErrorMessage picks a branch by the
 * error's runtime type: timeouts and connection failures map to string resources, and ServerError
 * or AuthFailureError go to getServerErrorMessage. That method reads an "error" field from a JSON
 * body for 401, 404 and 422 responses, and otherwise falls back to the exception message or
 * another resource. The Context is used only to read string resources.
 */
package com.jalsalia.vendor.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsalia.vendor.R;
import com.jalsalia.vendor.utils.VendorLog;

import java.util.Map;

public class ErrorMessageResolver {

	/**
	 * Checks run in this order, so an error matching TimeoutError never reaches the later branches. Any other
	 * object, null included, gets the generic message.
	 */
	public static String getErrorMessage(Object error, Context context) {
		String errorMessage = "";
		// A TimeoutError gets the server-down text directly, without looking at any response.
		if (error instanceof TimeoutError) {
			errorMessage = context.getResources().getString(R.string.generic_server_down);
		} else if (isTimeoutError(error)) {
			// This path casts error to VolleyError, so the types tested in isTimeoutError have to be
			// VolleyError subtypes.
			errorMessage = getServerErrorMessage(error, context);
		} else if (isNetworkError(error)) {
			errorMessage = context.getResources().getString(R.string.no_internet);
		} else {
			errorMessage = context.getResources().getString(R.string.generic_error);
		}
		return errorMessage;
	}

	private static boolean isNetworkError(Object error) {
		return error instanceof NetworkError;
	}

	/**
	 * Example: a 422 whose body is {"error":"Bad code"} yields "Bad code", and a 500 yields the
	 * server-down string. A 401, 404 or 422 body without an "error" key, or one Gson cannot read
	 * as a flat string map, yields volleyError.getMessage().
	 */
	private static String getServerErrorMessage(Object error, Context context) {
		VolleyError volleyError = (VolleyError) error;
		String errorMessge = "";
		NetworkResponse response = volleyError.networkResponse;
		String dataString;
		int statusCode;
		if (response != null) {
			statusCode = response.statusCode;
			VendorLog.info("alex", "response.statusCode..." + statusCode);
			switch (statusCode) {
			case 401:
			case 404:
			case 422:
				try {
					// new String(byte[]) decodes with the platform default charset.
					dataString = new String(response.data);
					Gson gson = new Gson();
					Map<String, String> map = gson.fromJson(dataString, new TypeToken<Map<String, String>>() {
					}.getType());
					if (map != null && map.containsKey("error")) {
						errorMessge = map.get("error");
					} else {
						errorMessge = volleyError.getMessage();
					}
				} catch (Exception e) {
					// Parse failures are logged and then fall back to the error's own message
					// instead of propagating.
					VendorLog.logException("vendor", e);
					errorMessge = volleyError.getMessage();
				}
				break;

			default:
				errorMessge = context.getResources().getString(R.string.generic_server_down);
				break;
			}
		} else {
			// A ServerError or AuthFailureError carrying no response object gets the generic
			// message.
			errorMessge = context.getResources().getString(R.string.generic_error);
		}
		return errorMessge;
	}

	/**
	 * Matches exactly the two types that getErrorMessage routes to getServerErrorMessage.
	 */
	private static boolean isTimeoutError(Object error) {
		return error instanceof ServerError || error instanceof AuthFailureError;
	}

}
