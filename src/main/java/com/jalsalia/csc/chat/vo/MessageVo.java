/*
 * Mutable carrier of one chat message that JsonUtil reads from and writes to JSON through Gson;
 * the getters and setters pass values through unchanged. Gson matches JSON keys by field name, so
 * renaming a field breaks the exchange with the other side.
 */
package com.jalsalia.csc.chat.vo;

import java.util.List;

/**
 * 聊天消息，长连接帧和http通道里的JSON，键名即属性名.
 */
public class MessageVo {

	/**
	 * type and flag are plain strings: values outside the listed ones pass through unchecked, and
	 * Gson leaves null fields out of the output, so unset fields are simply absent.
	 */
	private String type;// CHAT, HEARTBEAT, EVALUATION, OFFLINE, OFFNOW
	private String chatId;
	private String senderId;
	private String senderName;
	private String receiverId;
	private String receiverName;
	/**
	 * receiverIds is a list kept beside the single receiverId; each is serialized on its own when
	 * set.
	 */
	private List<String> receiverIds;
	private String token;
	private String dev;
	private String flag;// 0 访客 1 客服 2 欢迎语 3 提示
	private String msg;
	private String sendTime;
	private String clientId;
	private List<String> picURL;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public List<String> getReceiverIds() {
		return receiverIds;
	}

	public void setReceiverIds(List<String> receiverIds) {
		this.receiverIds = receiverIds;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getDev() {
		return dev;
	}

	public void setDev(String dev) {
		this.dev = dev;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public List<String> getPicURL() {
		return picURL;
	}

	public void setPicURL(List<String> picURL) {
		this.picURL = picURL;
	}

	@Override
	public String toString() {
		// Logs only routing fields. The message text, names, token, client id, device and both
		// lists are left out.
		return "MessageVo [type=" + type + ", chatId=" + chatId + ", senderId=" + senderId + ", receiverId=" + receiverId
				+ ", flag=" + flag + ", sendTime=" + sendTime + "]";
	}
}
