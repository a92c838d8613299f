/*
 * Per-message callback that carries the MessageVo to send and a zip flag, and reports send success
 * or errors through subclass methods; offline calls put it on CHAT_QUEUE.
 */
package com.jalsalia.csc.chat.callback;

import com.jalsalia.csc.chat.vo.MessageVo;

public abstract class MessageStatusListener {

	private MessageVo messageVo;

	private boolean isZip;

	
	public abstract void sendStatus(boolean succ);

	public abstract void onError(Exception ex);

	public MessageVo getMessageVo() {
		return messageVo;
	}

	public void setMessageVo(MessageVo messageVo) {
		this.messageVo = messageVo;
	}

	public boolean isZip() {
		return isZip;
	}

	public void setZip(boolean isZip) {
		this.isZip = isZip;
	}
}
