/*
 * Sends outgoing chat messages from a shared queue on a background thread. Each round takes a
 * MessageStatusListener from Constracts.CHAT_QUEUE and serialises its MessageVo. It sends the
 * message over the WebSocket when that mode is on and a socket exists, otherwise over HTTP. Sent
 * messages end with listener.sendStatus reporting success or failure, and an HTTP reply that is
 * neither a failure nor an acknowledgement is fed to the MessageReceiveListener as incoming
 * messages. The loop runs until isStop or ChatClient.isOffNow is set.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.elvilio.frame.TextFrame;
import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.OffnowCallback;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.util.HttpUtil;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.MessageVo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 发起发送消息的异步请求 增加消息发送失败的异常机制处理
 */
public class ChatTask extends AsyncTask<Void, Void, Void> {
	private MessageReceiveListener messageReceiveListener;
	private volatile boolean isStop;

	public ChatTask(MessageReceiveListener messageReceiveListener) {
		this.messageReceiveListener = messageReceiveListener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		boolean msgSendState = false;
		// 一旦走过http通道即保持为true
		boolean post = false;
		while (!isStop && !ChatClient.isOffNow) {
			MessageStatusListener listener = null;
			try {
				listener = Constracts.CHAT_QUEUE.take();
				String msgJson = JsonUtil.toJsonString(listener
						.getMessageVo());
				// A message that serialises to empty is dropped after a two-second pause, and its
				// listener never gets a sendStatus call.
				if (TextUtils.isEmpty(msgJson)) {
					Thread.sleep(2000);
					continue;
				} // 扔掉空的消息
				boolean off = this.isOffline(listener.getMessageVo());
				// Offline-type messages always go over HTTP, even when the WebSocket is up.
				if (ChatClient.isWebSocketMode && !off && ChatClient.webSocket != null) {
					// 如果websocket长连接开启，走长连接通道
					TextFrame textFrame = new TextFrame(true, true);
					if (listener.isZip()) {
						textFrame.setRsv1(true);
					}
					textFrame.setText(msgJson);
					ChatClient.webSocket.sendFrame(textFrame);
					msgSendState = true;
				} else {
					// else 走http
					Map<String, String> param = new HashMap<String, String>();
					param.put("msg", msgJson);
					String msgRs = HttpUtil.retryPost(param, 3, 10 * 1000,
							null);
					post = true;
					// A null or "HTTP_FAILED" reply still counts as sent for an OFFLINE message
					// but as failed for any other type; any other unrecognised reply counts as
					// sent, runs doOffNow and is parsed as incoming messages.
					if ((msgRs == null || "HTTP_FAILED".equals(msgRs))
							&& off) {
						msgSendState = true;
					} else if (msgRs != null
							&& "SERVER_ACCEPTED".equals(msgRs)) {
						// 服务器返回自定义响应消息SERVER_ACCEPTED视为发送成功
						msgSendState = true;
					} else if (msgRs != null && !"HTTP_FAILED".equals(msgRs)
							&& !"SERVER_ACCEPTED".equals(msgRs)) {
						OffnowCallback.doOffNow(msgJson);

						JsonUtil.json2Listener(msgRs,
								messageReceiveListener);
						msgSendState = true;
					} else {
						msgSendState = false;
					}
				}
				listener.sendStatus(msgSendState);
			} catch (IOException e) {
				Log.e("WebSocketIOError", e.getMessage(), e);
				if(listener!=null)
					listener.sendStatus(false);
			} catch (InterruptedException e) {
				Log.i("chatTask", "线程终止");
				isStop = true;
			} catch (Exception e) {
				Log.e("Json format error", e.getMessage(), e);
				if (listener != null) {
					// Once any message has gone over HTTP, later errors go to the shared
					// messageReceiveListener instead of the message's own listener.
					if (post) {
						messageReceiveListener.onError(e);
					} else {
						listener.onError(e);
					}
					listener.sendStatus(false);
				}
			}
		}
		return null;
	}

	public boolean isOffline(MessageVo msg) {
		if (msg != null) {
			return msg.getType().equals("OFFLINE");
		}
		return false;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		this.isStop = true;
		// Clearing the queue drops every pending message, and their listeners get no sendStatus
		// call from this task.
		Constracts.CHAT_QUEUE.clear();
		Log.w("ChatTask", "任务结束");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
