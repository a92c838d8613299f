package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.vo.ServerScoreVo;
import com.elvilio.WebSocketClient;
import com.elvilio.listener.WebSocketListener;

import java.io.IOException;
import java.util.PriorityQueue;

public class WebSocketTask extends
		AsyncTask<PriorityQueue<ServerScoreVo>, Integer, WebSocketClient> {

	private WebSocketListener inboundHanndler;

	public WebSocketTask(WebSocketListener inboundHanndler) {
		super();
		this.inboundHanndler = inboundHanndler;
	}

	@Override
	protected WebSocketClient doInBackground(
			PriorityQueue<ServerScoreVo>... params) {
		WebSocketClient client = null;

		PriorityQueue<ServerScoreVo> serverList = params[0];

		// Servers are visited in the PriorityQueue's iterator order.
		for (ServerScoreVo serverVo : serverList) {
			String host = serverVo.getHost();
			int port = serverVo.getPort();
			StringBuilder urlBuiilder = new StringBuilder();
			urlBuiilder.append("ws://");
			urlBuiilder.append(host).append(":").append(port);
			urlBuiilder.append(Constracts.WSURI);
			String url = urlBuiilder.toString();
			boolean isSuccess = false;
			client = new WebSocketClient(url, this.inboundHanndler);
			client.connect();
			int count = 0;
			// Trace with connectBlocking returning false each time: count goes 1, 2, 3, 4, and at
			// 4 the server is given up after four blocking attempts. An exception raises count
			// twice, so two exceptions end the server.
			while (!isSuccess) {
				try {
					isSuccess = client.connectBlocking(3000);
				} catch (Exception e) {
					Log.e("WebSocket Connect Error", e.getMessage(), e);
					count++;
				}
				if (isSuccess)
					break;
				count++;
				try {
					client.close();
				} catch (IOException e) {
					Log.e("WebSocket close Error", e.getMessage(), e);
				}
				// A fresh client is built for each retry rather than reusing the closed one.
				client = new WebSocketClient(url, this.inboundHanndler);
				client.connect();
				if (count > 3) {
					Log.w("websocket connect", "websocket host:" + host
							+ ", port: " + port + " fail in 5 times");
					try {
						client.close();
					} catch (IOException e) {
						Log.e("WebSocket close Error", e.getMessage(), e);
					}
					// Reset to null so a failing last server makes the method return null.
					client = null;
					break;
				}
			}
			if (isSuccess) {
				break;
			}
		}
		return client;
	}

}
