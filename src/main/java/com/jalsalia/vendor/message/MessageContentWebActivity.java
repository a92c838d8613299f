/*
 * Shows one message as HTML in a web view. onCreate finds the view, then initData reads the
 * news_id extra, loads a raw HTML template and sends the info request while a loading dialog is
 * shown. The response callback closes the dialog. For code 200 it inserts news_content right after
 * the template's <body> tag, adding a red attachment hint when file_list is non-empty, and loads
 * the result. Back navigation finishes with a slide animation, and onDestroy tears down the dialog
 * and the web view.
 */
package com.jalsalia.vendor.message;

import android.os.Bundle;
import android.view.Window;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.utils.RequestUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.ToastUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.LoadingDialog;
import com.jalsalia.vendor.web.VendorWebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看消息
 */
public class MessageContentWebActivity extends VCActivity {

	private VendorWebView webView;
	private String newsId;
	private String htmlTemplate;
	private String newsContent;
	/**
	 * Set to true by a response whose file_list has at least one entry; buildHtml reads it to
	 * decide whether the hint is appended.
	 */
	private boolean hasAttachment = false;
	private String attachmentHint;
	private LoadingDialog loadingDialog;

	/**
	 * Both outcomes close the loading dialog; only success goes on to render, and an error leaves
	 * the page empty without a message.
	 */
	RequestCallback responseListener = new RequestCallback() {
		@Override
		public void onSuccess(int reqcode, String resData) {
			hideLoading();
			handleResponse(resData);
		}

		@Override
		public void onError(int reqcode, String errorData) {
			hideLoading();
		}
	};
	
	
	private void showLoading() {
		if(loadingDialog==null){
			loadingDialog = new LoadingDialog(this, 0, true);
		}
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}
	
	/**
	 * The reference is cleared after dismissing, so the next showLoading builds a fresh dialog
	 * instead of reusing this one.
	 */
	private void hideLoading() {
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	private void handleResponse(String jsonResult) {
		try {			
			JSONObject jsonObject = new JSONObject(jsonResult);
			if (jsonObject == null) {
				ToastUtils.showToast(this, getString(R.string.request_response_empty));
				return;
			}
			// A missing code or any code other than 200 counts as failure: the server's msg is
			// shown if non-empty, otherwise the generic empty-response text.
			if (jsonObject.isNull("code") || jsonObject.getInt("code") != 200) {
				if (!jsonObject.isNull("msg") && StringUtils.isNotEmpty(jsonObject.getString("msg"))) {
					ToastUtils.showToast(this, jsonObject.getString("msg"));
				} else {
					ToastUtils.showToast(this,  getString(R.string.request_response_empty));
				}
			} else {
				if (!jsonObject.isNull("result")) {
					// result arrives as a string holding JSON, so it is parsed a second time; a
					// missing news_content throws and ends in the catch below.
					String result = jsonObject.getString("result");
					JSONObject resultJson = new JSONObject(result);
					if (!resultJson.isNull("file_list")){
						JSONArray file_list = resultJson.getJSONArray("file_list");
						if(file_list.length()>0){
							hasAttachment = true;
						}
					}
					newsContent = resultJson.getString("news_content");
					String html = buildHtml();
					loadHtml(html);
				}
			}

		} catch (JSONException e) {
			// Any malformed field ends here and shows the same generic text as an empty response.
			VendorLog.logException("vendor", e);
			ToastUtils.showToast(this, getString(R.string.request_response_empty));
		}
	}

	private void loadHtml(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);    
	}

	private void initWebView() {
		// 基本配置
		 webView = (VendorWebView) findViewById(R.id.webView);
	}

	private void initData() {
		newsId = getIntent().getStringExtra("news_id");
		// The template is read before the request is sent, so it is in place when buildHtml
		// inserts the response into it.
		loadTemplate();
		requestNoticeInfo();
		attachmentHint = "<br><br>" + "<font color=\"red\">" + getString(R.string.message_has_attachment) + "</font>";
	}
	
	private void requestNoticeInfo(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("news_id", newsId);
		params.put("appId", "VISAPP");
		showLoading();
		RequestUtils.sendRequest2(this.getApplicationContext(), 42, "/index.php?vip_c=noticeInfo&vip_a=getNoticeInfo", params, null,
				responseListener, true);
	}
	
	private void loadTemplate(){
		InputStream input = getResources().openRawResource(R.raw.html_template);
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(input));
		StringBuffer tempStr = new StringBuffer();
		try {
			String line = "";
			// readLine strips line terminators and lines are appended with no separator, so the
			// template becomes one line; on an IOException htmlTemplate stays unset.
			while ((line = reader.readLine()) != null) {
				tempStr.append(line);
			}
			htmlTemplate = tempStr.toString();
		} catch (IOException e) {
			VendorLog.logException("vendor", e);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					VendorLog.logException("vendor", e);
				}
			}
		}
	}
	
	private String buildHtml(){
		// This is the index of the '>' that closes the first <body> tag. For
		// "<html><body></body></html>", indexOf gives 6, so the index is 6+6-1=11. substring(0,12)
		// then keeps "<html><body>" before the content, with "</body></html>" after it.
		int indexBodyStart = htmlTemplate.indexOf("<body>") + "<body>".length() - 1;
		String content = newsContent;
		if(hasAttachment){
			content = newsContent + attachmentHint;
		}
		return htmlTemplate.substring(0, indexBodyStart + 1) + content + htmlTemplate.substring(indexBodyStart + 1, htmlTemplate.length()); 
	}

	private void closeActivity() {
		finish();
		// The transition is overridden after finish so that closing uses the slide animations.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onBackAction() {
		closeActivity();
	}

	@Override
	public void onBackPressed() {
		closeActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_web_activity);
		initWebView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any dialog still showing is dismissed, then the web view is stopped and destroyed to
		// release it.
		hideLoading();
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
	}

}
