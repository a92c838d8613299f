/*
 * Displays the model content of one subcontract by loading a bundled HTML template into a WebView
 * and passing it the server's data through the page's loadSubcontractData JavaScript function. The
 * intent extra "type" picks the template and the field layout, and "scId" selects the subcontract.
 * The template load and the network request run at the same time and may finish in either order.
 * For that reason both onPageFinished and the response callback call injectData, which waits until
 * contentData is set and the page has finished, then injects at most once. A static field records
 * the most recently created activity.
 */
package com.jalsalia.vendor.subcontract;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.TrackerUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.web.VendorWebView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubcontractContentActivity extends VCActivity {
	private static SubcontractContentActivity instance;

	private SubcontractContentActivity context;
	private LoadingDialog loadingDialog;
	private VendorWebView webView;
	private int contentType = 1;
	private String scId;
	private String templateUrl;
	/**
	 * JSON text built by handleContentResponse. It stays null when the response is unusable, which
	 * keeps injectData from doing anything.
	 */
	private String contentData;
	private boolean dataInjected = false;
	private boolean pageVisible = false;

	public static void setInstance(SubcontractContentActivity instance) {
		SubcontractContentActivity.instance = instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subcontract_content);
		context = this;
		setInstance(this);

		readIntentParams();
		initWebView();
		requestContent();

		TrackerUtils.trackPage("page_subcontract_content");
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only when it still points at this activity, so a newer instance
		// registered by its own onCreate is not unset.
		if (instance == this) {
			setInstance(null);
		}
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}

	private void readIntentParams() {
		if (getIntent() != null) {
			try {
				// A missing or non-numeric "type" throws here and is only logged, which leaves
				// contentType at 1.
				contentType = Integer.parseInt(getIntent().getStringExtra("type"));
			} catch (Exception e) {
				VendorLog.logException("vendor", e);
			}
			scId = getIntent().getStringExtra("scId");

			// Type 2 selects template b; every other value, including the default 1, selects
			// template a.
			switch (contentType) {
				case 2:
					templateUrl = "file:///android_asset/subcontract_template_b.html";
					break;
				default:
					templateUrl = "file:///android_asset/subcontract_template_a.html";
					break;
			}
		}
	}

	private void initWebView() {
		webView = (VendorWebView) findViewById(R.id.content_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The flag is set before injecting. If the response came first, this call does the
				// injection; otherwise the later response callback does it.
				pageVisible = true;
				injectData();
			}
		});
		webView.loadUrl(templateUrl);
	}

	private void requestContent() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("scId", scId);

		showLoading();

		HttpRequestHelper.getRequestWithContext((Context) context, 33,
				"/index.php?vip_c=subcontractView&vip_a=getModelContent", param, (Map) null, requestCallback);
	}

	private RequestCallback requestCallback = new RequestCallback() {
		@Override
		public void onSuccess(int api, String responseString) {
			hideLoading();

			if (StringUtils.isEmpty(responseString)) {
				Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
				return;
			}

			switch (api) {
				case 33:
					handleContentResponse(responseString);
					injectData();
					break;
			}
		}

		@Override
		public void onError(int statusCode, String content) {
			hideLoading();

			Toast.makeText(context, content, Toast.LENGTH_LONG).show();
		}
	};

	private void handleContentResponse(String responseString) {
		try {
			JSONObject jsonObj = new JSONObject(responseString);
			// Only a "code" of "200" builds content. Other responses show msg, then code, then a
			// generic string, and leave contentData unset.
			if (!jsonObj.isNull("code") && "200".equalsIgnoreCase(jsonObj.getString("code"))) {
				if (!jsonObj.isNull("data")) {
					JSONObject mDataobj = new JSONObject(jsonObj.getString("data"));

					// names() lists every key of the data object. Each value is read back with
					// getString, so numbers and nested values all become strings in resultMap.
					JSONArray result = mDataobj.names();
					if (result != null && result.length() > 0) {
						String[] array = new String[result.length()];
						for (int i = 0; i < result.length(); i++) {
							array[i] = result.get(i).toString();
						}

						// 对数组排序
						Arrays.sort(array);

						HashMap<String, String> resultMap = new HashMap<String, String>();
						for (int j = 0; j < array.length; j++) {
							String key = array[j];
							String value = mDataobj.getString(key);

							resultMap.put(key, value);
						}

						JSONObject content = new JSONObject();
						// Both layouts read numbered keys starting at "1001" but assign them to
						// different fields. Type 2 reads eight keys and keeps "1003" as plain text
						// under subscription, while the default reads six and formats "1003" as
						// delivery_time. A missing or empty key becomes an empty string.
						switch (contentType) {
							case 2:
								content.put("sale_time_start", StringUtils.isEmpty(resultMap.get("1001")) ? "" : String.valueOf(formatDate(resultMap.get("1001"))));
								content.put("sale_time_end", StringUtils.isEmpty(resultMap.get("1002")) ? "" : String.valueOf(formatDate(resultMap.get("1002"))));
								content.put("subscription", StringUtils.isEmpty(resultMap.get("1003")) ? "" : resultMap.get("1003"));
								content.put("pay_time", StringUtils.isEmpty(resultMap.get("1004")) ? "" : String.valueOf(formatDate(resultMap.get("1004"))));
								content.put("during", StringUtils.isEmpty(resultMap.get("1005")) ? "" : resultMap.get("1005"));
								content.put("logistics_center", StringUtils.isEmpty(resultMap.get("1006")) ? "" : resultMap.get("1006"));
								content.put("warehouse", StringUtils.isEmpty(resultMap.get("1007")) ? "" : resultMap.get("1007"));
								content.put("amount_of_goods", StringUtils.isEmpty(resultMap.get("1008")) ? "" : resultMap.get("1008"));
								break;
							default:
								content.put("sale_time_start", StringUtils.isEmpty(resultMap.get("1001")) ? "" : String.valueOf(formatDate(resultMap.get("1001"))));
								content.put("sale_time_end", StringUtils.isEmpty(resultMap.get("1002")) ? "" : String.valueOf(formatDate(resultMap.get("1002"))));
								content.put("delivery_time", StringUtils.isEmpty(resultMap.get("1003")) ? "" : String.valueOf(formatDate(resultMap.get("1003"))));
								content.put("logistics_center", StringUtils.isEmpty(resultMap.get("1004")) ? "" : resultMap.get("1004"));
								content.put("warehouse", StringUtils.isEmpty(resultMap.get("1005")) ? "" : resultMap.get("1005"));
								content.put("amount_of_goods", StringUtils.isEmpty(resultMap.get("1006")) ? "" : resultMap.get("1006"));
								break;
						}
						// Set only when the data object has at least one key; with an empty object
						// contentData keeps its earlier value.
						contentData = content.toString();
					}
				}

			} else if (!jsonObj.isNull("msg") && !StringUtils.isEmpty(jsonObj.getString("msg"))) {
				Toast.makeText(context, jsonObj.getString("msg"), Toast.LENGTH_LONG).show();
			} else if (!jsonObj.isNull("code") && !StringUtils.isEmpty(jsonObj.getString("code"))) {
				Toast.makeText(context, jsonObj.getString("code"), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, R.string.request_response_empty, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			VendorLog.logException("vendor", e);
		}
	}

	/**
	 * Rewrites a yyyy-MM-dd string as year, month and day followed by the characters 年, 月 and 日.
	 * Text that does not parse is logged and null is returned.
	 */
	private String formatDate(String dateStr) {
		String outDate = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat outSdf = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			Date date = sdf.parse(dateStr);
			outDate = outSdf.format(date);
		} catch (ParseException e) {
			VendorLog.logException("vendor", e);
		}
		return outDate;
	}

	private void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	private void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	/**
	 * Returns without effect until both contentData and the loaded page are present, and after the
	 * first injection.
	 */
	public void injectData() {
		if (StringUtils.isEmpty(contentData)) {
			return;
		}

		if (!pageVisible) {
			return;
		}

		if (dataInjected) {
			return;
		} else {
			// The flag is raised before evaluation, so a second trigger cannot inject again while
			// the first script is still pending.
			dataInjected = true;

			// evaluateJavascript exists from API 19 and passes the function's result to the
			// callback. Older versions run the same script through a javascript: URL and get no
			// result.
			if (Build.VERSION.SDK_INT >= 19) {
				// JSONObject.quote turns the JSON text into a quoted, escaped JavaScript string
				// literal, so loadSubcontractData receives a string, not an object.
				webView.evaluateJavascript("javascript:loadSubcontractData(" + JSONObject.quote(contentData) + ")",
						new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								VendorLog.info("dev", "onReceiveValue value ... " + value);
							}
						});
			} else {
				webView.loadUrl("javascript:loadSubcontractData(" + JSONObject.quote(contentData) + ")");
			}
		}
	}
}
