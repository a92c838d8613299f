/*
 * Polls the customer-service queue on a background thread until stopped. Each round sleeps
 * sleepTime, then fetches the waiting-visitor list and passes it to QueueCallBack.checkQueue. It
 * then asks the server to hand this agent a visitor and, if one comes back, looks up that
 * visitor's details and calls getFKFromQueue. All three requests build their parameters from the
 * account in UserInfoStore, read again on every call. Stopping works through the volatile isStop
 * flag, which setStop, onCancelled or an interrupted sleep can set.
 */
package com.jalsalia.csc.chat.kf.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.kf.callback.QueueCallBack;
import com.jalsalia.csc.chat.kf.vo.FangKeInfoVo;
import com.jalsalia.csc.chat.kf.vo.QueueData;
import com.jalsalia.csc.chat.kf.vo.QueueURLVo;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取队列中的新访客信息
 */
public class GetQueueTask extends AsyncTask<Void, Void, Void> {
	private QueueURLVo queueURLs;
	private UserInfoStore infoStore;
	private QueueCallBack queueCallBack;
	/**
	 * Volatile because setStop and onCancelled write it from other threads while doInBackground
	 * reads it; it is only checked between rounds, so a stop takes effect after the current
	 * round's requests finish.
	 */
	private volatile boolean isStop;
	private long sleepTime;

	public GetQueueTask(QueueURLVo queueURLs, UserInfoStore infoStore,
			QueueCallBack queueCallBack, long sleepTime) {
		this.queueURLs = queueURLs;
		this.infoStore = infoStore;
		this.queueCallBack = queueCallBack;
		this.sleepTime = sleepTime;
	}
	
	
	/**
	 * 查询队列中客人数据
	 */
	private void checkQueueDatas() {
		Map<String, String> infos = this.checkQueueParams();
		String checkRes = HttpUtil.httpGet(queueURLs.getCheckQueueURL(),
				infos, 10000, null);
		try {
			// A null response makes trim() throw, which the catch below only logs; "HTTP_FAILED"
			// is skipped without logging, and any other body is parsed as a JSON array.
			if ("false".equals(checkRes.trim())) {
				Log.d("checkQueue", "接口返回: " + checkRes);
			} else if (!"HTTP_FAILED".equals(checkRes)) {
				List<QueueData> list = JsonUtil.formatJSonArray(checkRes,
						QueueData.class);
				queueCallBack.checkQueue(list);
			}
		} catch (Exception e) {
			Log.e("GetQueueTask", e.getMessage(), e);
		}
	}
	
	/**
	 * 查询队列访客接口的请求参数
	 * @return
	 */
	private Map<String, String> checkQueueParams() {
		UAAccount account = infoStore.getUserInfo();
		String vendorId = account.getUa_vd_num();
		String userId = account.getUa_account_num();

		Map<String, String> infos = new HashMap<String, String>();
		infos.put("vendorId", vendorId);
		infos.put("senderId", userId);
		infos.put("token", account.getUa_token());
		infos.put("dev", "mb");
		return infos;
	}
	
	/**
	 * 查询访客信息接口的请求参数
	 * @param cid 客人的senderId
	 * @return
	 */
	private Map<String, String> clientInfoParams(String cid) {
		UAAccount account = infoStore.getUserInfo();
		String userId = account.getUa_account_num();

		Map<String, String> infos = new HashMap<String, String>();
		infos.put("cid", cid);
		infos.put("senderId", userId);
		infos.put("token", account.getUa_token());
		infos.put("dev", "mb");
		return infos;
	}
	
	/**
	 * 检查客服是否拥有访客，如果发现有新访客，则触发getFKFromQueue回调
	 */
	private void fangKeOutQueue() {
		MessageVo msg = null;
		FangKeInfoVo fkInfoVo = null;
		Map<String, String> infos = outQueueParams();
		String data = HttpUtil.httpGet(queueURLs.getFkOutQueueURL(),
				infos, 10000, null);
		try {
			if ("false".equals(data.trim())) {
				Log.d("checkQueue", "接口返回: " + data);
			} else if (TextUtils.isEmpty(data.replaceAll("[\\{|\\}]*", "").trim())) {
				Log.d("checkQueue", "没有访客");
			} else if (!"HTTP_FAILED".equals(data)) {
				msg = JsonUtil.formatJSON(data, MessageVo.class);
				// The detail lookup uses the sender id from the taken message; if that request or
				// its parse throws, msg is already set, so the callback below still fires with
				// fkInfoVo null.
				Map<String, String> clientInfo = clientInfoParams(msg.getSenderId());
				String clientInfoJson = HttpUtil.httpGet(queueURLs.getFkInfoUrl(), clientInfo, 10000, null);
				fkInfoVo = JsonUtil.formatJSON(clientInfoJson, FangKeInfoVo.class);
			}
		} catch (Exception e) {
			Log.e("GetQueueTask", e.getMessage(), e);
		}
		if (msg != null) {
			queueCallBack.getFKFromQueue(msg, fkInfoVo);
		}
	}
	
	/**
	 * 请求访客时请求接口的参数
	 * @return
	 */
	private Map<String, String> outQueueParams() {
		UAAccount account = infoStore.getUserInfo();
		String vendorId = account.getUa_vd_num();
		String userId = account.getUa_account_num();

		Map<String, String> infos = new HashMap<String, String>();
		infos.put("vendorId", vendorId);
		infos.put("senderId", userId);
		infos.put("senderName", account.getUa_name());
		infos.put("token", account.getUa_token());
		infos.put("dev", "mb");
		infos.put("webClientSenderID", "");
		return infos;
	}
	
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			while (!isStop) {
				// Sleeping before the first request means the first poll comes sleepTime after
				// start; an interrupt during this sleep ends the loop.
				Thread.sleep(sleepTime);
				this.checkQueueDatas();
				this.fangKeOutQueue();
			}
		} catch (InterruptedException e) {
			Log.d("GetQueue", "获取队列线程中断");
			isStop = true;
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		this.isStop = true;
	}

	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}
	
}
