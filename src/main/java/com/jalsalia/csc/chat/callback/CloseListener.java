/*
 * Callback that receives the text the server sent when closing the WebSocket.
 */
package com.jalsalia.csc.chat.callback;

public interface CloseListener {

	void onClose(String msg);	
	
}
