/*
 * Builds and queues Volley string requests for the vendor API; the many public entry points reduce
 * to two GET builders and one POST builder. Each builder cancels pending requests under the
 * requestId, resolves the URL against AppContext's base URL when none is given, and calls
 * ensureHttpsTrusted. It then attaches fixed app and device headers through addHeaders and queues
 * the request tagged with the id's string form. GET builders put parameters into the query string
 * through buildUrl, while POST sends them as Volley form params or sends a raw body instead.
 * Callbacks get back the requestId the call was started with.
 */
package com.jalsalia.vendor.net;

import android.content.Context;
import android.os.Build;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.ApplicationController;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpRequestHelper {

    /**
     * Appends params to url as a query string, in the map's iteration order. Entries whose key
     * StringUtils.isEmpty rejects are skipped, values are URL-encoded as UTF-8, and a null value
     * is appended as the text null. Example: "/list" with {page=2} gives "/list?page=2", "/list?"
     * gives "/list?page=2", and "/list?a=1" gives "/list?a=1&page=2". A null url is concatenated
     * as "null".
     */
    public static String buildUrl(String url, Map<String, String> requestParams) {

        boolean isEndsWithQuestionMark = false;
        boolean containsQuestionMark = false;
        String result = "";
        if (url != null) {
            if (url.contains("?")) {
                if (url.endsWith("?")) {
                    isEndsWithQuestionMark = true;
                    containsQuestionMark = true;
                } else {
                    containsQuestionMark = true;
                }
            }
        }

        if (requestParams != null && requestParams.size() > 0) {
            boolean isHaveParams = false;
            StringBuilder resultBuilder = new StringBuilder("");
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                if (!StringUtils.isEmpty(key)) {

                    if (value != null) {
                        // If encoding throws, the raw value is kept and the failure is only
                        // logged.
                        try {
                            value = URLEncoder.encode(value, "utf-8").replaceAll("//+", "%20");

                        } catch (UnsupportedEncodingException e) {
                            VendorLog.logException("vendor", e);
                        }
                    }

                    resultBuilder.append("&");
                    resultBuilder.append(key);
                    resultBuilder.append("=");
                    resultBuilder.append(value);
                    isHaveParams = true;
                }
            }

            // Keys are never encoded, so spaces in a key, or in a value whose encoding failed,
            // become %20 here. trim can drop a trailing space first.
            result = resultBuilder.toString().trim().replaceAll(" ", "%20");

            // Every entry was written with a leading &. That & is dropped after a trailing ?, kept
            // after an existing query, and turned into ? when url had no query.
            if (isHaveParams) {
                if (containsQuestionMark) {
                    if (isEndsWithQuestionMark) {
                        result = result.substring(1);
                    }
                } else {
                    result = result.replaceFirst("&", "?");
                }
            }
        }

        // With no params, or none kept, result is empty and url comes back unchanged.
        return url + result;
    }

    /**
     * Copies the session fields from AppContext, each only when StringUtils.isEmpty rejects it as
     * empty, and overwrites any same-named keys. The caller's map is changed in place and
     * returned, and null is replaced by a new HashMap.
     */
    public static Map<String, String> addCommonParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        if (!StringUtils.isEmpty(AppContext.getVendorId())) {
            params.put("vendorId", AppContext.getVendorId());
        }
        if (!StringUtils.isEmpty(AppContext.getUserName())) {
            params.put("userName", AppContext.getUserName());
        }
        if (!StringUtils.isEmpty(AppContext.getToken())) {
            params.put("token", AppContext.getToken());
        }
        if (!StringUtils.isEmpty(AppContext.getSessionId())) {
            params.put("sessionId", AppContext.getSessionId());
        }
        if (!StringUtils.isEmpty(AppContext.getVendorCode())) {
            params.put("vendorCode", AppContext.getVendorCode());
        }
        return params;
    }

    /**
     * Headers, params and body are read only when Volley calls the overrides below, so they see
     * the maps as they are at dispatch. Errors reach the callback as the raw VolleyError message,
     * without ErrorMessageResolver.
     */
    private static void sendPostRequest(final int requestId, String baseUrl, String uri, final Map<String, String> headers,
                                        Map<String, String> params, boolean withCommonParams, final byte[] body,
                                        final RequestCallback callback) {

        VendorLog.info("NativeRequest", "sendPostRequest with params start");

        // Uses the same id that tags the queued request at the end, so earlier requests under that
        // id are targeted before this one is queued.
        ApplicationController.getInstance().cancelPendingRequests(Integer.valueOf(requestId));
        // uri, or "" when null, is appended to baseUrl, or to AppContext's base URL when baseUrl is
        // empty.
        String url = (StringUtils.isNotEmpty(baseUrl) ? baseUrl : AppContext.getBaseUrl()) + (uri == null ? "" : uri);
        ensureHttpsTrusted(url);
        final boolean finalWithCommon = withCommonParams;
        final Map<String, String> finalParams = params;
        // Method code 1 is POST in Volley's Request.Method.
        StringRequest request = new StringRequest(1,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (callback != null) {
                            callback.onSuccess(requestId, response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onError(requestId, error.getMessage());
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return addHeaders(headers);
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // With common params on, a null finalParams becomes a new map, and otherwise the
                // caller's map is mutated on each call.
                if (finalWithCommon) {
                    return addCommonParams(finalParams);
                }
                return finalParams != null ? finalParams : super.getParams();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Volley's default getBody is what encodes getParams, so a non-null body means
                // params and session fields are not sent at all.
                return body != null ? body : super.getBody();
            }
        };

        ApplicationController.getInstance().addToRequestQueue(request, String.valueOf(requestId));

        VendorLog.info("NativeRequest", "sendPostRequest with params end");
    }

    /**
     * Sends a GET through getRequest, with the application context and AppContext's base URL.
     * params go into the query string together with the session fields.
     */
    public static void postRequest(int requestId, String url, Map<String, String> params, Map<String, String> headers, RequestCallback callback) {
        Context context = AppContext.getInstance().getApplicationContext();
        getRequest(context, requestId, null, url, params, headers, callback);
    }

    //POST
    public static void postRequestWithBytes(int requestId, String url, Map<String, String> headers, Map<String, String> params, byte[] body, RequestCallback callback) {
        // Session fields are added to the form params, and they are sent only when body is null.
        sendPostRequest(requestId, null, url, headers, params, true, body, callback);
    }

    //GET
    public static void getRequest(final Context context, final int requestId, String baseUrl, String url, Map<String, String> params, final Map<String, String> headers, final RequestCallback callback) {
        // Session fields are always added to the query. A null baseUrl falls back to AppContext
        // but an empty one does not, and errors are turned into text by ErrorMessageResolver using
        // the captured context.
        VendorLog.info("NativeRequest", "sendGetRequest start");

        ApplicationController.getInstance().cancelPendingRequests(Integer.valueOf(requestId));

        if (baseUrl == null) {
            baseUrl = AppContext.getBaseUrl();
        }
        // The caller's params map is mutated by addCommonParams.
        Map<String, String> _params = addCommonParams(params);
        // baseUrl and url are joined with no separator, so one of them has to carry the slash.
        String finalUrl = baseUrl + buildUrl(url, _params);
        ensureHttpsTrusted(finalUrl);
        // The query carries the session token, so only the path is logged
        VendorLog.debug("alex", "NativeRequest sendGetrequest final url ... \r\n" + baseUrl + url);

        // Method code 0 is GET in Volley's Request.Method.
        StringRequest request = new StringRequest(0, finalUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VendorLog.info("NativeRequest", "sendGetRequest onResponse response ... " + response);
                        if (callback != null) {
                            callback.onSuccess(requestId, response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = ErrorMessageResolver.getErrorMessage(error, context);
                VendorLog.info("NativeRequest", "sendGetRequest onErrorResponse error ... " + errorMessage);
                if (callback != null) {
                    callback.onError(requestId, errorMessage);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return addHeaders(headers);
            }
        };

        // 30000 ms first timeout with one retry. Backoff multiplier 1 makes the retry wait 30000 +
        // 30000 × 1 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));

        ApplicationController.getInstance().addToRequestQueue(request, String.valueOf(requestId));
        VendorLog.info("NativeRequest", "sendGetRequest end");
    }

    //POST请求
    public static void postRequestWithBody(Context context, int requestId, String baseUrl, String uri, Map<String, String> headers, Map<String, String> params, byte[] body, RequestCallback callback) {
        // Common params off, so only the caller's params or body are sent.
        sendPostRequest(requestId, baseUrl, uri, headers, params, false, body, callback);
    }

    //GET
    public static void getRequestWithContext(Context context, int requestId, String url, Map<String, String> params, Map<String, String> headers, RequestCallback callback) {
        getRequest(context, requestId, null, url, params, headers, callback);

    }

    //POST
    public static void postRequestWithContext(Context context, int requestId, String url, Map<String, String> headers, Map<String, String> params, byte[] body, RequestCallback callback) {
        sendPostRequest(requestId, null, url, headers, params, false, body, callback);
    }

    //POST
    public static void postRequestWithBytesAndContext(Context context, int requestId, String url, Map<String, String> headers, byte[] body, RequestCallback callback) {
        // params null and common params off, so the request carries just the body.
        sendPostRequest(requestId, null, url, headers, null, false, body, callback);
    }

    //POST, with the session fields
    public static void request(Context context, int requestId, String url, Map<String, String> params, Map<String, String> headers, RequestCallback callback) {
        // body null, so params plus the session fields go as form data.
        sendPostRequest(requestId, null, url, headers, params, true, null, callback);
    }

    //POST
    public static void requestWithBody(Context context, int requestId, String url, Map<String, String> headers, Map<String, String> params, byte[] body, RequestCallback callback) {
        // Uses AppContext's base URL and adds no session fields.
        postRequestWithContext(context, requestId, url, headers, params, body, callback);
    }

    //POST
    public static void requestWithBody(Context context, int requestId, String baseUrl, String url, Map<String, String> headers, Map<String, String> params, byte[] body, RequestCallback callback) {
        postRequestWithBody(context, requestId, baseUrl, url, headers, params, body, callback);
    }

    //POST, with the session fields
    public static void postRequestWithParams(int requestId, String url, Map<String, String> headers, Map<String, String> params, byte[] body, RequestCallback callback) {
        // Goes through postRequestWithBytes, which adds the session fields.
        postRequestWithBytes(requestId, url, headers, params, body, callback);
    }

    //GET
    public static void getRequestWithContext(Context context, int requestId, String baseUrl, String url, Map<String, String> params, Map<String, String> headers, RequestCallback callback) {
        getRequest(context, requestId, baseUrl, url, params, headers, callback);
    }

    /**
     * The https prefix check ignores case, and a null url throws NullPointerException. Each match
     * reinstalls HttpsURLConnection's default socket factory, a static setting that covers every
     * such connection in the process.
     */
    public static void ensureHttpsTrusted(String url) {
        if (url.toLowerCase(Locale.CHINA).startsWith("https")) {
            TrustAllCertificates.installTrustAll();
        }
    }


    //GET请求
    public static void getRequestWithParams(final Context context, final int requestId, String baseUrl, String uri, Map<String, String> params, final Map<String, String> headers, final RequestCallback callback) {
        // Same flow as getRequest, except that no session fields are added, params is used as
        // given, and the full URL with its query is logged.
        VendorLog.info("NativeRequest", "sendGetRequest start");

        ApplicationController.getInstance().cancelPendingRequests(Integer.valueOf(requestId));

        if (baseUrl == null) {
            baseUrl = AppContext.getBaseUrl();
        }
        String finalUrl = baseUrl + buildUrl(uri, params);
        ensureHttpsTrusted(finalUrl);
        VendorLog.debug("alex", "NativeRequest sendGetrequest final url ... \r\n" + finalUrl);

        StringRequest request = new StringRequest(0, finalUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VendorLog.info("NativeRequest", "sendGetRequest onResponse response ... " + response);
                        if (callback != null) {
                            callback.onSuccess(requestId, response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage = ErrorMessageResolver.getErrorMessage(error, context);
                VendorLog.info("NativeRequest", "sendGetRequest onErrorResponse error ... " + errorMessage);
                if (callback != null) {
                    callback.onError(requestId, errorMessage);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return addHeaders(headers);
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1));

        ApplicationController.getInstance().addToRequestQueue(request, String.valueOf(requestId));
        VendorLog.info("NativeRequest", "sendGetRequest end");
    }

    /**
     * GET against AppContext's base URL with no session fields.
     */
    public static void getRequestWithMap(final Context context, final int requestId, String uri, Map<String, String> params, final Map<String, String> headers, final RequestCallback callback) {
        getRequestWithParams(context, requestId, null, uri, params, headers, callback);
    }

    /**
     * Writes four fixed headers into the caller's map, overriding same-named ones. Volley calls
     * this on each getHeaders, so the caller's map keeps these entries afterwards, and null gets a
     * new map.
     */
    private static Map<String, String> addHeaders(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put("X-App-Version", "2.25.0");
        headers.put("X-App-Type", "android");
        headers.put("X-App-Phone-Model", Build.MODEL);
        headers.put("X-App-Phone-Version", Build.VERSION.RELEASE);
        return headers;
    }
}
