/*
 * Registers or removes this device's token on the server with one GET request and returns whether
 * the server agreed.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;

import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送deviceToken的器件
 * 
 *
 */
public class DeviceTokenTask extends AsyncTask<Void, Void, Boolean> {
	private boolean isDel; //是否是删除token
	private String deviceToken; //要保存的token
	private String url; //操作请求的url
	private UAAccount account; //保存account信息
	public DeviceTokenTask(String url, UAAccount account, boolean isDel,
			String deviceToken) {
		this.url = url;
		this.account = account;
		this.isDel = isDel;
		this.deviceToken = deviceToken;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Map<String, String> info = new HashMap<String, String>();
		info.put("senderId", account.getUa_account_num());
		info.put("token", account.getUa_token());
		info.put("dev", "mb");
		String operType = "1";

		// Removal sends operType "0" with no deviceToken; registration sends "1" plus the token.
		if (isDel) {
			operType = "0";
		} else {
			info.put("deviceToken", deviceToken);
		}
		info.put("operType", operType);
		String res = HttpUtil.httpGet(url, info, 10000, null);
		// Only a body of exactly "true" yields true; "HTTP_FAILED", null or any other text,
		// including "true" with surrounding spaces, yields false.
		if ("HTTP_FAILED".equals(res)) {
			return false;
		} else if ("true".equals(res)) {
			return true;
		} else {
			return false;
		}
	}
}
