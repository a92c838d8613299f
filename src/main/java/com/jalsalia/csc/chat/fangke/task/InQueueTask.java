/*
 * Background task that posts the sender ID, token, device tag and queue code to the queue URL with
 * a 10000 ms timeout and parses the reply into an InQueueResult.
 */
package com.jalsalia.csc.chat.fangke.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat.fangke.vo.InQueueResult;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class InQueueTask extends AsyncTask<Void, Void, InQueueResult>{

	private String senderId;
	private String token;
	private String dev;
	private String inQueueUrl;
	private String queueCode;
	
	public InQueueTask(String senderId, String token , String dev, String inQueueUrl, String queueCode) {
		this.senderId = senderId;
		this.token = token;
		this.dev = dev;
		this.inQueueUrl = inQueueUrl;
		this.queueCode = queueCode;
	}
	
	@Override
	protected InQueueResult doInBackground(Void... params) {
		
		Map<String, String> inqueueParams = new HashMap<String, String>();
		inqueueParams.put("senderId", this.senderId);
		inqueueParams.put("token", this.token);
		inqueueParams.put("dev", this.dev);
		inqueueParams.put("queueCode", this.queueCode);
		
		String res = HttpUtil.httpPost(inQueueUrl, inqueueParams, 10000, null);
		// An empty reply and the HTTP_FAILED marker both give null, as does a JSON parse error
		// below, so a caller cannot tell these failures apart.
		if (TextUtils.isEmpty(res)) {
			return null;
		} else if ("HTTP_FAILED".equals(res)) {
			return null;
		}
		
		try {
			return JsonUtil.formatJSON(res, InQueueResult.class);
		} catch (Exception e) {
			Log.e("inQerr", "json处理异常, res = " + res, e);
		}
		
		return null;
	}

	
	
}
