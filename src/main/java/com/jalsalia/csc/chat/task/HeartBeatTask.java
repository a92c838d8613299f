/*
 * Sends a HEARTBEAT message on a background thread every ChatClient.hbtime milliseconds until the
 * task is stopped or ChatClient.isOffNow is set. The message is built once in onPreExecute. It
 * goes over the WebSocket when one is available, otherwise over HTTP, where any reply other than
 * an acknowledgement or a failure is handled as incoming messages.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.util.Log;

import com.elvilio.frame.TextFrame;
import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.OffnowCallback;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.MessageVo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 长连接发送心跳请求
 */
public class HeartBeatTask extends AsyncTask<Void, Void, Void> {
	private MessageReceiveListener messageReceiveListener;
	private volatile boolean isStop;
	private MessageVo hbMessage;
	private boolean isKF;
	private String senderId;
	private String token;
	public HeartBeatTask(boolean isKF, String senderId, String token,
			MessageReceiveListener messageReceiveListener) {
		this.senderId = senderId;
		this.isKF = isKF;
		this.token = token;
		this.messageReceiveListener = messageReceiveListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		while (!isStop && !ChatClient.isOffNow) {
			try {
				// hbtime is read again on every round, so a changed interval applies from the next
				// beat.
				Thread.sleep(ChatClient.hbtime.get());
				String hb = JsonUtil.toJsonString(hbMessage);
				if (ChatClient.isWebSocketMode && ChatClient.webSocket != null) {
					// 走长连接通道
					TextFrame textFrame = new TextFrame(true, true);
					textFrame.setText(hb);
					ChatClient.webSocket.sendFrame(textFrame);
				} else {
					Log.i("heartbeatTask", "websocket长连接已经失效");
					// else 用http(备份逻辑)
					Map<String, String> param = new HashMap<String, String>();
					param.put("msg", hb);
					String msgRs = HttpUtil.retryPost(param, 3, 10 * 1000,
							null);
					// A null or blank reply and "HTTP_FAILED" are only logged; "SERVER_ACCEPTED"
					// needs no action; any other body runs doOffNow and is parsed into the
					// listener.
					if ((msgRs == null || msgRs.trim().isEmpty())) {
						Log.i("hbtask", "心跳发送失败");
					} else if (msgRs != null && "HTTP_FAILED".equals(msgRs)) {
						Log.i("heart beat", "心跳发送失败");
						continue;
					} else if (msgRs != null && "SERVER_ACCEPTED".equals(msgRs)) {
						// empty msg
					} else {
						OffnowCallback.doOffNow(hb);
						JsonUtil.json2Listener(msgRs, messageReceiveListener);
					}
				}
			} catch (InterruptedException e) {
				Log.e("HeartBeat", "Stop!!!!");
				isStop = true;
			}  catch (IOException e) {
				Log.e("HB IOERROR", e.getMessage(), e);
			} catch (Exception e) {
				messageReceiveListener.onError(e);
			}
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		this.isStop = true;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Built here on the UI thread before doInBackground starts, so the loop reuses one
		// message; flag is "1" for a KF session and "0" otherwise.
		hbMessage = new MessageVo();
		hbMessage.setType("HEARTBEAT");
		hbMessage.setSenderId(senderId);
		hbMessage.setToken(token);
		hbMessage.setDev("mb");
		if (this.isKF) {
			hbMessage.setFlag("1");
		} else {
			hbMessage.setFlag("0");
		}
	}
}
