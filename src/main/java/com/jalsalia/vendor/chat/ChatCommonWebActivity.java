/*
 * Shows one web page under a title bar. onCreate inflates the layout, then readArguments takes url
 * from the INTENT_TAG_URL extra and falls back to the launcher_name string for an empty title,
 * then initViews wires the views and loads url. That order matters because initViews reads both
 * fields. Link taps go through isValidUrl.
 */
package com.jalsalia.vendor.chat;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.views.TitleBar;
import com.jalsalia.vendor.web.VendorWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用WebView页面
 *
 */

public class ChatCommonWebActivity extends VCActivity {
	private TitleBar titleBar;
	private VendorWebView webView;
	private String title;
	private String url;

	public static boolean isValidUrl(String url) {
		// Whole-string match: http or https, then "://", then dotted host labels, then an optional
		// path of word characters and a few symbols. A javascript: or file: address fails, and so
		// does a bare host with no dot.
		return matches2("http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?", url);
	}

	private static boolean matches2(String pattern, String url) {
		Pattern patt = Pattern.compile(pattern);
		Matcher matcher = patt.matcher(url);
		return matcher.matches();

	}

	private void readArguments() {
		url = getIntent().getStringExtra("INTENT_TAG_URL");
		if (StringUtils.isEmpty(title)) {
			title = getResources().getString(R.string.launcher_name);
		}
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_layout);
		webView = (VendorWebView) findViewById(R.id.content_webview);
		
		titleBar.setTitleText(title);
		
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true on every path stops the WebView from navigating by itself. A
				// valid address is loaded into this same view, and any other tap is dropped.
				if (isValidUrl(url)) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		
		webView.loadUrl(url);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_web_activity_layout);
		readArguments();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (titleBar != null) {
			titleBar.release();
			titleBar = null;
		}
		if (webView != null) {
			webView.stopLoading();
			// The view is detached from its parent before destroy(), so the released view is no
			// longer part of the layout.
			if (webView.getParent() instanceof ViewGroup) {
				((ViewGroup) webView.getParent()).removeView(webView);
			}
			webView.destroy();
			webView = null;
		}
		title = null;
		url = null;
	}
	
}
