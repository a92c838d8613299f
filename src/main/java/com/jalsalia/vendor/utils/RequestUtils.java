/*
 * Sends HTTP requests through HttpRequestHelper after checking NetworkMonitor, adding the session
 * values from AppContext to the parameters of every request. sendRequest adds token, userName,
 * vendorId, vendorCode and sessionId; sendRequest2 adds the same values without vendorCode. When
 * the network is unavailable, no request is made and the callback is never called; a toast is
 * shown only if showErrorToast is true.
 */
package com.jalsalia.vendor.utils;

import android.content.Context;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {
	
	private static HashMap<String, String> getFullParams() {
		HashMap<String, String> fullParams = new HashMap<String, String>();
		
		String token = AppContext.getToken();
		String userName = AppContext.getUserName();
		String vendorCode = AppContext.getVendorCode();
		String vendorId = AppContext.getVendorId();
		String sessionId = AppContext.getSessionId();
		
		fullParams.put("token", token);
		fullParams.put("userName", userName);
		fullParams.put("vendorId", vendorId);
		fullParams.put("vendorCode", vendorCode);
		fullParams.put("sessionId", sessionId);
		
		return fullParams;
	}

	public static void sendRequest(Context context, int method, String url, Map<String, String> params, Map<String, String> headers, RequestCallback callback, boolean showErrorToast) {
		NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
		if (networkMonitor.isNetworkAvailable()) {
			// A null map is replaced so that the session values can still be added.
			if (params == null)
				params = new HashMap<String, String>();
			
			// putAll runs after the caller's entries, so a token or sessionId supplied by the
			// caller is overwritten by the AppContext value; the caller's own map is modified
			// rather than copied.
			params.putAll(getFullParams());
			
			HttpRequestHelper.getRequestWithContext(context, method, url, params, headers, callback);
		}
		else {
			if (showErrorToast) {
				ToastUtils.showToast(context, context.getString(R.string.phrase_network_problem));
			}
		}
	} 
	
	private static HashMap<String, String> getSessionParams() {
		HashMap<String, String> fullParams = new HashMap<String, String>();
		
		String token = AppContext.getToken();
		String userName = AppContext.getUserName();
		String vendorId = AppContext.getVendorId();
		String sessionId = AppContext.getSessionId();
		
		fullParams.put("token", token);
		fullParams.put("userName", userName);
		fullParams.put("vendorId", vendorId);
		fullParams.put("sessionId", sessionId);
		
		return fullParams;
	}
	
	public static void sendRequest2(Context context, int method, String url, Map<String, String> params, Map<String, String> headers, RequestCallback callback, boolean showErrorToast) {
		NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
		if (networkMonitor.isNetworkAvailable()) {
			if (params == null)
				params = new HashMap<String, String>();
			
			// Same merge as sendRequest, but vendorCode is not added, so a vendorCode supplied by
			// the caller is kept.
			params.putAll(getSessionParams());
			
			HttpRequestHelper.getRequestWithContext(context, method, url, params, headers, callback);
		}
		else {
			if (showErrorToast) {
				ToastUtils.showToast(context, context.getString(R.string.phrase_network_problem));
			}
		}
	}

}
