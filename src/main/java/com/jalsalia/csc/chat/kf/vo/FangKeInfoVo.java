/*
 * Holds one visitor's details, parsed by GetQueueTask from the visitor-info response and passed
 * with the queue message to QueueCallBack.getFKFromQueue, where it is null if that lookup failed.
 */
package com.jalsalia.csc.chat.kf.vo;

public class FangKeInfoVo {
	private String address;// 地址
	private String chatId;
	private String clientClass;
	private String clientId;
	private String clientLoginname;
	private String clientName;
	/**
	 * Queue and wait times stay in whatever string form the server sends; nothing here parses or
	 * converts them.
	 */
	private String inQueueTime;
	private String productId;
	private String sale_to;
	private String sourceKind;
	private String waitTime;

	/**
	 * Getters return null for any field that was never set.
	 */
	public String getAddress() {
		return address;
	}

	public String getChatId() {
		return chatId;
	}

	public String getClientClass() {
		return clientClass;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientLoginname() {
		return clientLoginname;
	}

	public String getClientName() {
		return clientName;
	}

	public String getInQueueTime() {
		return inQueueTime;
	}

	public String getProductId() {
		return productId;
	}

	public String getSale_to() {
		return sale_to;
	}

	public String getSourceKind() {
		return sourceKind;
	}

	public String getWaitTime() {
		return waitTime;
	}

	/**
	 * Setters store the given value as is, with no null, blank or format checks, so callers must
	 * not assume any field is filled.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public void setClientClass(String clientClass) {
		this.clientClass = clientClass;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setClientLoginname(String clientLoginname) {
		this.clientLoginname = clientLoginname;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setInQueueTime(String inQueueTime) {
		this.inQueueTime = inQueueTime;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSale_to(String sale_to) {
		this.sale_to = sale_to;
	}

	public void setSourceKind(String sourceKind) {
		this.sourceKind = sourceKind;
	}

	public void setWaitTime(String waitTime) {
		this.waitTime = waitTime;
	}
}
