/*
 * Logs in with one GET to urlPrefix and returns the parsed UAAccount, or null when the reply is
 * empty, "HTTP_FAILED" or cannot be parsed.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.util.Map;

/**
 * 登录异步任务
 */
public class LoginTask extends AsyncTask<Map<String, String>, Void, UAAccount> {
	private String urlPrefix;
	public LoginTask(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}
	
	@Override
	protected UAAccount doInBackground(Map<String, String>... params) {
		UAAccount result = null;
		Map<String, String> paramSingle = params[0];
		Map<String, String> cookieParams = null;

		// An optional second map is sent as cookies; with a null second map or a single argument,
		// no cookies are sent.
		if (params.length == 2 && params[1] != null) {
			cookieParams = params[1];
		}

		String res = HttpUtil.httpGet(urlPrefix, paramSingle, 10000, cookieParams);
		try {
			// 响应中含有token,不输出内容
			Log.d("LoginTaskdebug", "res length = " + (res == null ? 0 : res.length()));
			if (!TextUtils.isEmpty(res) && !"HTTP_FAILED".equals(res)) {
				UAAccount account = JsonUtil.formatJSON(res, UAAccount.class);
				result = account;
			}
		} catch (Exception e) {
			Log.e("LoginFail", "parse login response failed", e);
		}

		return result;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.d("login task", "任务启动前的准备");
		// onPreExecute runs before doInBackground, so a null or empty urlPrefix is replaced with a
		// built-in login address before the request.
		if (urlPrefix == null || urlPrefix.isEmpty()) {
			this.urlPrefix = "https://login.example/interface!clientMobileLogin.do";
		}
		
	}
}
