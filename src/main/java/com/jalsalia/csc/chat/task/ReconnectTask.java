/*
 * Every ten seconds, a background loop checks the static flags on ChatClient. When the client is
 * not in WebSocket mode, it ranks servers with chatClient.speedTest and passes the queue to a
 * WebSocketTask. A successful client is stored in ChatClient's static webSocket, isWebSocketMode
 * and httpConnectUrl. The loop ends on isStop, on isOffNow after disConnect(false), or on
 * isSelfClose.
 */
package com.jalsalia.csc.chat.task;

import android.os.AsyncTask;
import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.vo.ServerScoreVo;
import com.elvilio.WebSocketClient;
import com.elvilio.listener.WebSocketListener;

import java.net.URI;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.TimeUnit;

public class ReconnectTask extends AsyncTask<Void, Void, Void> {

	private WebSocketListener inboundHandler;
	private ChatClient chatClient;
	/**
	 * Volatile because onCancelled sets it on the main thread while doInBackground reads it on the
	 * worker thread.
	 */
	private volatile boolean isStop;

	public ReconnectTask(ChatClient chatClient, WebSocketListener inboundHandler) {
		super();
		this.inboundHandler = inboundHandler;
		this.chatClient = chatClient;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			while (!isStop) {
				// Sleeping first means the first check runs ten seconds after start; TEN_SECOND is
				// 10000 ms.
				Thread.sleep(Constracts.TEN_SECOND);
				Log.i("reconnect task", "重连线程启动");
				try {
					if (ChatClient.isOffNow) {
						isStop = true;
						chatClient.disConnect(false);
						break;
					}
					if (ChatClient.isSelfClose) {
						break;
					}
					if (!ChatClient.isWebSocketMode) {
						ChatClient.webSocket.close();
						String listUrl = chatClient.getServerListUrl();
						List<ServerScoreVo> serverList = chatClient
								.getServerList();
						PriorityQueue<ServerScoreVo> testIps = chatClient
								.speedTest(listUrl, serverList);
						if (testIps == null) {
							Thread.sleep(Constracts.TEN_SECOND);
							continue;
						}
						WebSocketTask webSocketTask = new WebSocketTask(
								this.inboundHandler);
						webSocketTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new PriorityQueue[] { testIps });
						WebSocketClient webSocket;
						try {
							// Waits at most 30 seconds; a timeout throws TimeoutException, which
							// the generic catch logs, and the next pass retries.
							webSocket = webSocketTask.get(30,
									TimeUnit.SECONDS);
						} finally {
							// Cancelling in finally interrupts an attempt still running after a
							// timeout or failure.
							webSocketTask.cancel(true);
						}
						if (webSocket != null) {
							ChatClient.webSocket = webSocket;
							ChatClient.isWebSocketMode = true;
							String uri = webSocket.getUri();
							URI url = new URI(uri);
							String test = url.getHost() + ":" + url.getPort();
							ChatClient.httpConnectUrl = "http://" + test
									+ "/chat.do";
						}
					}
				} catch (InterruptedException e) {
					// Rethrown so the outer catch stops the loop; the generic catch below would
					// otherwise swallow the interrupt.
					throw e;
				} catch (Exception e) {
					Log.e("reconn", "reconnect fail " + e.getMessage(), e);
				}
			}
		} catch (InterruptedException e) {
			this.isStop = true;
		}
		return null;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		isStop = true;
	}

}
