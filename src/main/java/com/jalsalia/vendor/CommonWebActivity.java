/*
 * Shows a bundled HTML page in a web view under a title bar. onCreate removes the window title and
 * inflates the layout. It then reads the title, the relative page path and the work-order type
 * from the launch intent and turns the path into an asset URL under H5/UI before binding the
 * views. onDestroy releases the title bar and the web view.
 */
package com.jalsalia.vendor;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.utils.AppConfig;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.TitleBar;
import com.jalsalia.vendor.web.VendorWebView;

public class CommonWebActivity extends VCActivity {

	private String title;
	private String url;
	private VendorWebView.WorkOrderType workOrderType;

	private VendorWebView webView;
	private TitleBar titleBar;

	private void loadIntentExtras() {
		Intent intent = getIntent();
		title = intent.getStringExtra("INTENT_TAG_TITLE");
		url = intent.getStringExtra("INTENT_TAG_URL");
		workOrderType = (VendorWebView.WorkOrderType)intent.getSerializableExtra(AppConfig.INTENT_TAG_WORK_ORDER_TYPE);
		// An empty title falls back to the launcher name, so initViews always has a title to
		// compare and show.
		if (StringUtils.isEmpty(title)) {
			title = getResources().getString(R.string.launcher_name);
		}
		VendorLog.debug("sunny", "mUrl..." + url);
		if (url.startsWith(".")) {
			if (url.startsWith("./")) {
				url = url.substring(2);
			}
			else {
				url = url.substring(1);
			}
		}
		url = "file:///android_asset/H5/UI/" + url;
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_layout);	
		//添加创建工单
		if (AppConfig.workOrderEnabled) {
			if(title.equals(getResources().getString(R.string.work_order_manager_text))){
				titleBar.setCreateWorkOrderVisible(true);
			}
			else{
				titleBar.setCreateWorkOrderVisible(false);
			}
		}
		else {
			titleBar.setCreateWorkOrderVisible(false);
		}
		webView = (VendorWebView) findViewById(R.id.content_webview);
		//初始化标题
		titleBar.setTitleText(title);
		// The work-order type is handed to the web view before the page load starts.
		webView.setWorkOrderType(workOrderType);
		webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_web_activity_layout);
		// Must run before initViews, which reads title, url and workOrderType.
		loadIntentExtras();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (titleBar != null) {
			// The title bar is released and its reference dropped before the web view is torn
			// down.
			titleBar.release();
			titleBar = null;
		}

		if (webView != null) {
			// Stops any pending load and frees the view before the reference is dropped.
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}

		// The string fields are cleared after the views are released.
		title = null;
		url = null;
	}
}
