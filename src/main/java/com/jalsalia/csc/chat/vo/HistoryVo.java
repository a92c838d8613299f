/*
 * Holds one history entry's seven string fields; without accessors, only reflection reaches them.
 */
package com.jalsalia.csc.chat.vo;

/**
 * 一条聊天历史记录，历史接口返回的JSON数组元素.
 */
public class HistoryVo {

	private String chatId;
	private String senderId;
	private String senderName;
	private String receiverId;
	private String flag;
	private String msg;
	private String sendTime;
}
