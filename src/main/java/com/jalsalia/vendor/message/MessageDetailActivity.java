/*
 * Shows one message passed in as the serializable messageData extra and reports it as read.
 * onCreate stores the intent and its extras and finds the title, content and date views. bindData
 * then fills those views and calls markAsRead, which sends the vendor session fields and the
 * message id to the setRead endpoint. The request callback only logs the outcome, and finish
 * returns the launching intent with result code 0.
 */
package com.jalsalia.vendor.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.net.HttpRequestHelper;
import com.jalsalia.vendor.net.RequestCallback;
import com.jalsalia.vendor.net.model.MessageData;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.views.TitleBar;
import com.jalsalia.vendor.views.callback.StateListener;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailActivity extends VCActivity implements StateListener {

	private TitleBar titleBar;
	private TextView titleView;
	private TextView contentView;
	private TextView dateView;
	private Context context;
	private Intent intent;
	private Bundle extras;
	/**
	 * This field is never reassigned here, so finish always reports 0.
	 */
	private int resultCode = 0;

	/** 请求回调 */
	private RequestCallback responseListener = new RequestCallback() {
		
		@Override
		public void onSuccess(int what, String response) {
			VendorLog.debug("readStatusListener", "Request Success:onResponse()"+what+" "+response);
		}

		@Override
		public void onError(int what, String response) {
			VendorLog.debug("readStatusListener", "Request Failure:onErrorResponse()"+what+" "+response);
		}
	};

	/**
	 * 标记为已读
	 */
	private void markAsRead() {

		// Reads the same extra bindData already used; VendorPrefs is initialized first when not
		// ready, before the AppContext values are gathered.
		MessageData messageData = (MessageData) extras.getSerializable("messageData");
		if (!VendorPrefs.isReady()) {
			VendorPrefs.init(context);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("vendorCode", AppContext.getVendorCode());
		params.put("id", messageData.getId());
		params.put("vendorId", AppContext.getVendorId());
		params.put("userName", AppContext.getUserName());
		params.put("token", AppContext.getToken());
		params.put("sessionId", AppContext.getSessionId());
		// The response is only logged, so a failed mark leaves the screen unchanged.
		HttpRequestHelper.getRequestWithContext(context, 6, "/index.php?vip_c=msg&vip_a=setRead", params, (Map) null,
				responseListener);
	}
	
	public void initIntent() {
		intent = getIntent();
		extras = intent.getExtras();
	}

	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.title_layout);
		titleView = (TextView) findViewById(R.id.title_textview);
		contentView = (TextView) findViewById(R.id.content_textview);
		dateView = (TextView) findViewById(R.id.date_textview);
	}

	public void bindData() {
		titleBar.setTitleText(getResources().getString(R.string.message_detail_title));

		MessageData messageData = (MessageData) extras.getSerializable("messageData");
		if (messageData != null) {
			// Each field is set only when non-empty, so a blank value keeps whatever text the
			// layout defines.
			if (!StringUtils.isEmpty(messageData.getTitle())) {
				titleView.setText(messageData.getTitle());
			}
			if (!StringUtils.isEmpty(messageData.getContent())) {
				contentView.setText(messageData.getContent());
			}
			if (!StringUtils.isEmpty(messageData.getDate())) {
				dateView.setText(messageData.getDate());
			}
		}
		// Runs after the views are filled, once per onCreate.
		markAsRead();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.message_detail);
		initIntent();
		initViews();
		bindData();
	}

	@Override
	public void finish() {
		// The original intent is handed back, so the caller receives the same extras it sent.
		setResult(resultCode, intent);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
