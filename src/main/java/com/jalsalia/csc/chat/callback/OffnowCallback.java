/*
 * Parses an incoming message and sets ChatClient.isOffNow when its type is OFFNOW; the inbound
 * handler calls it for every text and binary frame before normal dispatch.
 */
package com.jalsalia.csc.chat.callback;

import com.jalsalia.csc.chat.android.ChatClient;
import com.jalsalia.csc.chat.util.JsonUtil;
import com.jalsalia.csc.chat.vo.MessageVo;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

public class OffnowCallback {

	public static void doOffNow(String json) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException{
		
		// Only strings starting with "{" are parsed, so blank text and JSON arrays are skipped.
		if (json!=null && !json.trim().isEmpty() && json.startsWith("{")) {
			MessageVo format = JsonUtil.formatJSON(json, MessageVo.class);
			String type = format.getType();
			
			if (type.equals("OFFNOW")) {
				ChatClient.isOffNow = true;
			}			
		}
		
	}
	
}
