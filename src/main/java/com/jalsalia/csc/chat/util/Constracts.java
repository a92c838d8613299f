/*
 * Shared constants for the chat client: the marker strings that HttpUtil returns in place of a
 * response body, protocol flags, URL paths, timeouts in milliseconds and one shared bounded queue.
 * Callers compare returned strings with equals against HTTP_ACCEPTED and HTTP_FAILED.
 */
package com.jalsalia.csc.chat.util;

import com.jalsalia.csc.chat.callback.MessageStatusListener;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * CHAT_QUEUE is a single static instance shared by every user of this class; as an
 * ArrayBlockingQueue of capacity 50, put blocks and offer returns false once it is full.
 */
public class Constracts {
	/** 每次连接会话接收信息的队列大小 **/
	public static final ArrayBlockingQueue<MessageStatusListener> CHAT_QUEUE = new ArrayBlockingQueue<MessageStatusListener>(
			50);
	public static final String MSG_FANGKE_FLAG = "0";
	public static final String MSG_KEFU_FLAG = "1";
	/** 服务器返回数据标志 消息已收到 **/
	public static final String HTTP_ACCEPTED = "SERVER_ACCEPTED";
	/** 请求失败标志 **/
	public static final String HTTP_FAILED = "HTTP_FAILED";
	/** 服务器返回数据标志 **/
	public static final String LOGIN_RES = "LOGIN";
	/** 会话未接通标志 **/
	public static final String MSG_TYPE_OFFNOW = "OFFNOW";
	/** 服务不在线标志 **/
	public static final String MSG_TYPE_OFFLINE = "OFFLINE";
	/** 后台会话关闭标志 **/
	public static final String CLOSETYPE = "closetype";
	/** 排队接口调用失败标志 **/
	public static final String QUEUE_INTERFACE_FAILED = "false";
	/** 客户端连接超时时间 30s **/
	public static final int CLIENT_CONNECT_TIMEOUT = 30;
	/** 移动端固定参数 (聊天窗口用到) 客户端标记 **/
	public static final String MSG_DEV = "mb";
	/** 移动端固定参数 (聊天窗口用到) 访客登录类型 **/
	public static final String FANGKE_LOGIN_KIND = "2";
	/** 发送心跳文本标记 **/
	public static final String CHAT_HEARTBEAT = "HEARTBEAT";
	/** 历史记录Url **/
	public static final String HISTORY_URL_KEY = "HISTORY_URL";
	/**
	 * ReconnectTask builds the same path as a literal when it sets ChatClient.httpConnectUrl.
	 */
	public static final String HTTPURI = "/chat.do";
	public static final String WSURI = "/websocket";
	/**
	 * Unlike HTTPURI and WSURI, this path has no leading slash.
	 */
	public static final String LOGIN_PATH = "clientMobileLogin.do";

	public static final int SERVICE_SIZE = 10; // 线程池大小
	public static final int TWO_SECONDS = 2000;
	/**
	 * Passed to Thread.sleep in ReconnectTask, so the unit is milliseconds.
	 */
	public static final int TEN_SECOND = 10000;

	public static final String CHAT_SERVER_PREFIX = "http://messaging.example/";

	public static final int sendSize = 5;

	public static final String ADMIN_INTERFACE_PREFIX = "http://console.example/interface!";

	// get ip 列表
	public static final String IPLIST_URL = "http://console.example/";
	// authcode
	public static final String apiKey = "YOUR_API_KEY";
	public static final String DEVTOKEN_CREATE = "1";
	public static final String DEVTOKEN_DELETE = "0";
	
	//get socket connect time out  , 3s
	public static final int SO_TIMEOUT = 3*1000;
}
