/*
 * Reports launch, page-view and user-action events to a tracking service as GET requests on the
 * shared Volley queue. Each request carries the device mid, the app name and version, and a
 * session id. trackLaunch must run first: sendLaunchEvent creates the static sessionId that page
 * and activity events reuse, and events sent before it carry a null session_id. The public track
 * methods are synchronized on the class and return at once when the enabled flag is false.
 * Responses and errors are only logged.
 */
package com.jalsalia.vendor.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.ApplicationController;
import com.jalsalia.vendor.monitor.channel.NetworkMonitor;
import com.jalsalia.vendor.net.ErrorMessageResolver;
import com.jalsalia.vendor.net.HttpRequestHelper;

import java.util.HashMap;
import java.util.Map;

public class TrackerUtils {

	/**
	 * Set only by sendLaunchEvent, as mid + "_vis_android_" + launch time in milliseconds, and
	 * shared by later page and activity events.
	 */
	private static String sessionId;
	
	private static boolean enabled = true;

	/**
	 * Returns whatever TelephonyManager.getDeviceId gives, which is sent unchanged as the imei
	 * parameter.
	 */
	private static String getDeviceId2(Context context) {
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		return telephonyManager.getDeviceId();
	}

	//数据统计
	public synchronized static void trackLaunch() {
		if (!enabled) {
			return;
		}
		sendLaunchEvent();
	}

	/**
	 * Cancels any pending request tagged with the same event name before queuing this one under
	 * that tag, so rapid repeats of one page or action leave only the newest request in flight.
	 * buildUrl encodes params into the URL, and request method 0 is Volley's GET.
	 */
	private static void sendEvent(final Context context, final String eventName, String urlAddress, Map<String, String> params, final Map<String, String> headers) {
		ApplicationController.getInstance().cancelPendingRequests(eventName);

		String url = HttpRequestHelper.buildUrl(AppContext.getTrackerBaseUrl() + urlAddress, params);
		HttpRequestHelper.ensureHttpsTrusted(url);

		VendorLog.info("User", "sendUserStatisticsRequest url ... " + url);

		com.android.volley.toolbox.StringRequest request = new com.android.volley.toolbox.StringRequest(0, url, new com.android.volley.Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				VendorLog.info("User", eventName + " onResponse ... " + response);
			}
		}, new com.android.volley.Response.ErrorListener() {

			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				String errorMessage = ErrorMessageResolver.getErrorMessage(error, context);

				VendorLog.info("User", eventName + " onErrorResponse ... " + errorMessage);
			}
		}) {

			@Override
			public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
				if (headers != null) {
					return headers;
				}
				return super.getHeaders();
			}
		};
		ApplicationController.getInstance().addToRequestQueue(request, String.valueOf(eventName));
	}
	
	// 页面统计
	public synchronized static void trackPage(String pageName) {
		if (!enabled) {
			return;
		}
		sendPageEvent(pageName);
	}

	// 行为统计
	public synchronized static void trackActivity(String activity, String property) {
		if (!enabled) {
			return;
		}
		sendActivityEvent(activity, property);
	}

	public synchronized static void trackActivity(String activity) {
		trackActivity(activity, null);
	}

	private static void sendLaunchEvent() {
		Context context = AppContext.getInstance().getApplicationContext();

		String mid = DeviceUtils.getMid(context).toString();
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("service", "mobile.clientbaseinfo.logger");
		
		params.put("app_name", "vis_android");
		params.put("app_version", "2.25.0");

		params.put("factory", Build.MANUFACTURER);
		params.put("phone_model", Build.MODEL);
		params.put("screen_resolution", AppContext.getScreenWidth() + "x" + AppContext.getScreenHeight());
		params.put("opsystem", "android");
		params.put("opsystem_version", Build.VERSION.RELEASE);
		params.put("mid", mid);
		params.put("source_channel", NetworkMonitor.getChannel(context));
		
		// A WebView is created only to read the default User-Agent and is destroyed right after.
		WebView webview = new WebView(context);
		WebSettings settings = webview.getSettings();
		String userAgent = settings.getUserAgentString();
		webview.destroy();
		// 只保留User-Agent中第一个右括号及之前的部分
		if (userAgent.contains(")")) {
			// For example, "Mozilla/5.0 (Linux; Android 9; X) AppleWebKit/537.36" becomes
			// "Mozilla/5.0 (Linux; Android 9; X)".
			userAgent = userAgent.substring(0, userAgent.indexOf(")") + 1);
		}
		params.put("rom", userAgent);
		
		params.put("imei", getDeviceId2(context));
		params.put("userid", "");
		params.put("vipruid", "");

		// app_create_time and the session id each read the current time separately, so the two
		// values can differ by a few milliseconds.
		params.put("app_create_time", String.valueOf(System.currentTimeMillis()));

		sessionId = mid + "_vis_android_" + System.currentTimeMillis();
		params.put("session_id", sessionId);

		VendorLog.info("User", "send launch request ........................................................ ");

		sendEvent(AppContext.getInstance(), "launch", "/vips-mobile-tracker/router.do?", params, null);
	}

	private static void sendActivityEvent(String activityName, String property) {
		String eventName = "avtivity|" + activityName;
		
		String mid = DeviceUtils.getMid(AppContext.getInstance().getApplicationContext()).toString();
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("service", "mobile.activityinfo.logger");

		params.put("app_name", "vis_android");
		// The app version is a fixed literal here rather than a value read from the package.
		params.put("app_version", "2.25.0");
		
		params.put("mid", mid);

		params.put("session_id", sessionId);
		params.put("userid", AppContext.getUserId());
		params.put("vipruid",  AppContext.getUserId());
		
		params.put("activity", activityName);
		// The property is sent only when it has non-whitespace text, so trackActivity(name) omits
		// activity_propety entirely.
		if (StringUtils.isNotEmpty(property)) {
			params.put("activity_propety", property);
		}
		
		VendorLog.info("User", "send activity request ... " + activityName + " ... property ... " + property);
		
		sendEvent(AppContext.getInstance(), eventName, "/vips-mobile-tracker/router.do?", params, null);
	}

	private static void sendPageEvent(String pageName) {
		String eventName = "page|" + pageName;
		
		String mid = DeviceUtils.getMid(AppContext.getInstance().getApplicationContext()).toString();
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("service", "mobile.page.logger");

		params.put("app_name", "vis_android");
		params.put("app_version", "2.25.0");
		
		params.put("mid", mid);

		params.put("session_id", sessionId);
		// The login page, matched case-insensitively as "page_login", is reported with an empty
		// user id. Other pages send the user id from AppContext as both userid and vipruid.
		if ("page_login".equalsIgnoreCase(pageName)) {
			params.put("userid", "");
			params.put("vipruid", "");
		}
		else {
			params.put("userid", AppContext.getUserId());
			params.put("vipruid", AppContext.getUserId());
		}
		
		params.put("page", pageName);
		params.put("page_start_time", String.valueOf(System.currentTimeMillis()));
		
		VendorLog.info("User", "send page request ......................................................... " + pageName);
		
		sendEvent(AppContext.getInstance(), eventName, "/vips-mobile-tracker/router.do?", params, null);
	}
}
