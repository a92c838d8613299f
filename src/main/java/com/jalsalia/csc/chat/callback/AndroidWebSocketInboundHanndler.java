/*
 * Receives WebSocket events for the chat client. handshake stores the HTTP upgrade response and
 * wakes threads blocked in getWSResponse. handle turns text and binary frames (binary ones
 * decompressed when RSV1 is set) into UTF-8 strings, checks them for an OFFNOW message, then
 * passes them to the message listener. Close frames go to onClose and then clear
 * ChatClient.isWebSocketMode, while pong frames are only logged.
 */
package com.jalsalia.csc.chat.callback;

import android.util.Log;

import com.elvilio.listener.WebSocketListener;
import com.elvilio.http.HttpResponse2;
import com.elvilio.client.core.util.PayloadCodec;
import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.elvilio.frame.BinaryFrame;
import com.elvilio.frame.CloseFrame;
import com.elvilio.frame.Framedata;
import com.elvilio.frame.PongFrame;
import com.elvilio.frame.TextFrame;

import java.io.IOException;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;

public final class AndroidWebSocketInboundHanndler implements
		WebSocketListener {

	private MessageReceiveListener messageReceiveListener;
	private CloseListener closeListener;

	private HttpResponse2 wsResponse;
	/**
	 * Static, so one monitor is shared by every instance; a handshake on any instance wakes the
	 * waiters of all instances.
	 */
	private static final Byte Lock = new Byte((byte) 1);

	public AndroidWebSocketInboundHanndler(
			MessageReceiveListener messageReceiveListener, CloseListener closeListener) {
		this.messageReceiveListener = messageReceiveListener;
		this.closeListener = closeListener;
	}

	@Override
	public HttpResponse2 getWSResponse() {

		synchronized (Lock) {

			try {
				// The loop re-checks this instance's own response, so spurious wakeups and wakeups
				// meant for other instances keep waiting.
				while (wsResponse == null) {
					Lock.wait();
				}
			} catch (InterruptedException e) {
				// After an interrupt the method falls through and may return a null response.
				Log.e("获取ws响应被中断", e.getMessage(), e);
			}
		}

		return wsResponse;
	}

	@Override
	public void handle(Framedata data) {

		try {

			if (data instanceof TextFrame) {

				String msg = ((TextFrame) data).getText();
				Log.i("recvHandler", "msg= " + msg);

				// Runs before listener dispatch, so ChatClient.isOffNow is already set when the
				// listener sees an OFFNOW message.
				OffnowCallback.doOffNow(msg);

				JsonUtil.json2Listener(msg, messageReceiveListener);
			}

			if (data instanceof BinaryFrame) {

				BinaryFrame binaryFrame = (BinaryFrame) data;

				byte[] payloadData = binaryFrame.getPayloadData();

				String msg = null;

				// The RSV1 bit marks a compressed payload that must be decompressed before UTF-8
				// decoding.
				if (binaryFrame.isRsv1()) {

					// 需要解压缩
					byte[] msgBytes = PayloadCodec.decompress(payloadData, false);
					msg = new String(msgBytes, Charset.forName("utf-8"));

				} else {
					msg = new String(payloadData, Charset.forName("utf-8"));
				}

				Log.i("recvHandler", "msg= " + msg);

				OffnowCallback.doOffNow(msg);

				JsonUtil.json2Listener(msg, messageReceiveListener);
			}

			//收到服务器返回的断开连接后, 关闭客户端的连接
			if (data instanceof CloseFrame) {
				onClose((CloseFrame) data);
				// Cleared after onClose, so the close listener still runs while the flag is true.
				ChatClient.isWebSocketMode = false;
			}
			
			if (data instanceof PongFrame) {
				Log.d("hb", "receive server pong");
			}

		} catch (IOException e) {
			// An IOException from any step only logs and clears the WebSocket mode flag; other
			// exceptions go to the message listener.
			onError(null, e);
		} catch (Exception e) {
			messageReceiveListener.onError(e);
		}
	}

	@Override
	public void handshake(HttpResponse2 messageHeader) {

		synchronized (Lock) {
			wsResponse = messageHeader;
			Lock.notifyAll();
		}

	}

	public void onClose(CloseFrame data) {
		Log.w("CloseFrame", "websocket从服务器断开");
		String msg = "";
		// An empty close payload leaves the message as "".
		if (data.getPayloadLength() > 0) {
			byte[] payloadData = data.getPayloadData();
			msg = new String(payloadData, Charset.forName("utf-8"));
		}
		
		// A close the client started itself does not reach the close listener.
		if (!ChatClient.isSelfClose) {
			closeListener.onClose(msg);	
		}
		
	}

	@Override
	public void onError(SocketChannel conn, Exception ex) {
		Log.w("CloseWebSocket", "websocket长连接已经断开", ex);
		ChatClient.isWebSocketMode = false;
	}

}
