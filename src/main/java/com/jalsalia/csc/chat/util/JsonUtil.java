/*
 * Converts chat JSON to and from MessageVo and other types. Plain parsing is delegated to
 * JsonUtil2, and incoming server text is sent to a MessageReceiveListener.
 */
package com.jalsalia.csc.chat.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.jalsalia.csc.chat.callback.MessageReceiveListener;
import com.jalsalia.csc.chat.vo.MessageVo;
import com.jalsalia.vendor.utils.JsonUtil2;

import org.json.JSONException;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

/**
 * 聊天SDK的JSON处理
 */
public class JsonUtil {

	/**
	 * 解析一个对象，空文本或解析失败返回null
	 */
	public static <T> T formatJSON(String json, Class<T> clazz) {
		return JsonUtil2.fromJson(json, clazz);
	}

	/**
	 * 解析一个数组，空文本返回null
	 */
	public static <T> List<T> formatJSonArray(String json, Class<T> clazz) throws JSONException {
		return JsonUtil2.parseList(json, clazz);
	}

	public static String toJsonString(MessageVo messageVo) {
		return JsonUtil2.toJson(messageVo);
	}

	/**
	 * 把服务器发来的消息(一个对象或对象数组)交给接收接口；其它文本不处理
	 */
	public static void json2Listener(String json, MessageReceiveListener listener) throws IOException {
		if (json == null || json.trim().isEmpty() || listener == null) {
			return;
		}
		Gson gson = new Gson();
		JsonReader reader = new JsonReader(new StringReader(json));
		// Lenient reading accepts loose syntax, such as unquoted names, when the first token is
		// inspected.
		reader.setLenient(true);
		try {
			JsonToken token = reader.peek();
			MessageVo[] messageVos;
			// An array such as [{…},{…}] becomes a two-element array and a single object a
			// one-element array. Any other first token, such as a string, number or null, returns
			// without calling the listener.
			if (token == JsonToken.BEGIN_ARRAY) {
				messageVos = gson.fromJson(reader, MessageVo[].class);
			} else if (token == JsonToken.BEGIN_OBJECT) {
				messageVos = new MessageVo[] { gson.<MessageVo>fromJson(reader, MessageVo.class) };
			} else {
				return;
			}
			// An empty array produces no callback; otherwise all messages reach the listener in
			// one receiveMsg call.
			if (messageVos != null && messageVos.length > 0) {
				listener.receiveMsg(messageVos);
			}
		} finally {
			reader.close();
		}
	}
}
