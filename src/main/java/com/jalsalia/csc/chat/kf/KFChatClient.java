/*
 * ChatClient subclass that starts queue tasks and history fetches on the inherited SERVICE
 * executor and logs in with a cookie moved from the login parameters into HTTP headers. It queues
 * OFFLINE and evaluation status listeners on CHAT_QUEUE. Queue tasks are also recorded in
 * taskList; history fetches block the caller until the result or the given timeout.
 */
package com.jalsalia.csc.chat.kf;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.callback.CloseListener;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.callback.MessageStatusListener;
import com.jalsalia.csc.chat.callback.UserInfoStore;
import com.jalsalia.csc.chat.kf.callback.QueueCallBack;
import com.jalsalia.csc.chat.kf.task.GetQueueTask;
import com.jalsalia.csc.chat.kf.vo.QueueURLVo;
import com.jalsalia.csc.chat.task.HistoryTask;
import com.jalsalia.csc.chat.util.Constracts;
import com.jalsalia.csc.chat.vo.HistoryVo;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.csc.chat.vo.UAAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class KFChatClient extends ChatClient {

	public KFChatClient(boolean ssl, MessageReceiveListener messageReceiveListener, UserInfoStore infoStore, CloseListener closeListener) {
		super(ssl, messageReceiveListener, infoStore, closeListener);
	}

	/**
	 * 创建排队任务
	 * @param callback
	 * @param urlVo
	 * @param requestDelay
	 */
	public void createQueueTask(QueueCallBack callback, QueueURLVo urlVo, long requestDelay) {
		// The account data is not read here; the task gets the store itself.
		GetQueueTask queueTask = new GetQueueTask(urlVo, infoStore, callback, requestDelay);
		queueTask.executeOnExecutor(SERVICE);
		taskList.add(queueTask);
	}

	/**
	 * 获取历史记录
	 * @param url
	 * @param chatId
	 * @param sendId
	 * @param perPage
	 * @param timeout
	 * @param unit
	 * @return
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws TimeoutException
	 */
	@SuppressWarnings("unchecked")
	public List<HistoryVo> getHistoryByChatId(String url, String chatId, String sendId, String perPage,int timeout,TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException{
		
		HistoryTask task = new HistoryTask();
		
		Map<String, String> p = new HashMap<String, String>();
		p.put("HISTORY_URL", url);
		p.put("chatid", chatId);
		// The sendId argument is sent under the sendTime key.
		p.put("sendTime", sendId);
		p.put("perPage",perPage);
		
		// Read once, so the signature and the sysdate field carry the same millisecond value; for
		// example, 1000 signs and is sent as "1000".
		long sysdate = System.currentTimeMillis();
		p.put("apiSign", createApiSign(sysdate));
		p.put("sysdate", String.valueOf(sysdate));
		task.executeOnExecutor(SERVICE, p);
		
		// Throws TimeoutException if the task is slower than the given timeout; the cast assumes
		// HistoryTask returns a list of HistoryVo.
		return  (List<HistoryVo>) task.get(timeout, unit);
	}

	@Override
	public boolean login(String loginUrl, Map<String, String> params) {
		
		Map<String, String> httpParams = new HashMap<String, String>();
		String k = "Cookie";
		// The cookie is taken out of the caller's map, which is changed, so it travels only as a
		// header; if absent, a null Cookie header value is stored.
		String cookie = params.get(k);
		params.remove(k);
		
		httpParams.put(k, cookie);
		
		return httpLogin(params , loginUrl, httpParams);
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
		// Flag "1" here, versus "0" in FKChatClient.
		messageVo.setFlag("1");
		messageVo.setMsg(busi_api_code);
		
		status.setMessageVo(messageVo);
		
		Constracts.CHAT_QUEUE.put(status);
	}
	
	public void sendEvaluation(MessageStatusListener status) throws InterruptedException {
		// Unlike put in offline, offer waits at most two seconds for room; if none appears, the
		// status is not queued and no error reaches the caller.
		Constracts.CHAT_QUEUE.offer(status, 2L, TimeUnit.SECONDS);
	}
}
