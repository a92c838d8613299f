package com.jalsalia.csc.chat.callback;

import com.jalsalia.csc.chat.vo.MessageVo;

/**
 * Receives decoded messages from inbound frames. onError gets non-IO failures from frame handling.
 */
public interface MessageReceiveListener {

	/**
	 * 异常
	 * @param ex
	 */
	void onError(Exception ex);
	
	/**
	 * 接收信息
	 * @param messageVos
	 */
	void receiveMsg(MessageVo... messageVos);
	
}
