/*
 * ChatClient subclass in which inqueue joins a queue by running InQueueTask and waiting up to ten
 * seconds for its parsed result. login passes straight to httpLogin with no extra HTTP headers.
 * offline builds an OFFLINE message and puts its status listener on the shared CHAT_QUEUE. Each
 * call reads the account and token fresh from the injected UserInfoStore.
 */
package com.jalsalia.csc.chat.fangke;

import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.CloseListener;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.fangke.task.InQueueTask;
import com.jalsalia.csc.chat.fangke.vo.InQueueResult;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FKChatClient extends ChatClient {

	public FKChatClient(boolean ssl, MessageReceiveListener messageReceiveListener, UserInfoStore infoStore, CloseListener closeListener) {
		super(ssl, messageReceiveListener, infoStore, closeListener);
	}

	/**
	 * 排队
	 * @param inQueueUrl
	 * @param queueCode 
	 * @return
	 */
	public InQueueResult inqueue(String inQueueUrl, String queueCode) {
		
		UAAccount uaAccount = infoStore.getUserInfo();
		
		String account = uaAccount.getUa_account_num();
		String token = uaAccount.getUa_token();
		
		InQueueTask task = new InQueueTask(account, token, "mb", inQueueUrl, queueCode);
		// execute starts the task in the background, but the get below blocks the calling thread
		// for up to ten seconds.
		task.execute();
		
		try {
			return task.get(10L, TimeUnit.SECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException ex) {
			Log.e("inqueue", ex.getMessage(), ex);
		} finally {
			// Runs on every path, so a task that timed out is cancelled; after a completed get,
			// cancelling has no effect.
			task.cancel(true);
		}
		
		// Reached on interrupt, failure or timeout; the task itself also yields null when the HTTP
		// call or JSON parsing fails.
		return null;
	}
	
	@Override
	public boolean login(String loginUrl, Map<String, String> params) {
		
		return httpLogin(params, loginUrl, null);
	}
	
	/**
	 * 发送下线
	 * @param senderIds
	 * @param status
	 * @param busi_api_code
	 * @throws InterruptedException 
	 */
	@Override
	public void offline(List<String> senderIds, MessageStatusListener status, String busi_api_code) throws InterruptedException {
		
		UAAccount uaAccount = infoStore.getUserInfo();
		
		String account = uaAccount.getUa_account_num();
		MessageVo messageVo = new MessageVo();
		
		messageVo.setType("OFFLINE");
		messageVo.setSenderId(account);
		messageVo.setReceiverIds(senderIds);
		messageVo.setToken(uaAccount.getUa_token());
		messageVo.setDev("mb");
		// Flag "0" here; KFChatClient sends the same message with "1".
		messageVo.setFlag("0");
		messageVo.setMsg(busi_api_code);
		
		status.setMessageVo(messageVo);
		
		// put waits for room if the queue is full, which is why InterruptedException is declared.
		Constracts.CHAT_QUEUE.put(status);
	}
	
}
