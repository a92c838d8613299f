/*
 * Builds the text pieces of a multipart/form-data body: boundary lines and one part's header
 * block.
 */
package com.jalsalia.csc.chat.util;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * multipart/form-data 请求体的分隔行和头部
 */
public class HttpHeaderNames {

	private static final String CRLF = "\r\n";
	private static final String DASHES = "--";

	/**
	 * 分隔行: "--boundary\r\n"，最后一行为 "--boundary--\r\n"
	 */
	public static String createBoundaryLine(String boundary, boolean last) {
		// With boundary abc this yields --abc plus CRLF, or --abc-- plus CRLF when last is true.
		StringBuilder builder = new StringBuilder(DASHES).append(boundary);
		if (last) {
			builder.append(DASHES);
		}
		return builder.append(CRLF).toString();
	}

	/**
	 * 每个头部一行 "name: value\r\n"，以空行结束
	 */
	public static String headerToString(Map<String, String> header) {
		// Lines follow the map's iteration order; an empty map yields only the CRLF that ends the
		// block.
		StringBuilder builder = new StringBuilder();
		Iterator<Entry<String, String>> iterator = header.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, String> entry = iterator.next();
			builder.append(entry.getKey()).append(": ").append(entry.getValue()).append(CRLF);
		}
		return builder.append(CRLF).toString();
	}
}
