/*
 * HTTP client contract: set timeouts and headers, run a GET or POST with execute, then read the
 * response code, headers and body stream.
 */
package com.jalsalia.vendor.http2;

import java.io.InputStream;
import java.util.Map;

public interface HttpClient {

	public static enum HttpMethod {
		HTTP_GET, HTTP_POST
	}

	public abstract void setReadTimeout(int timeout);

	public abstract InputStream getInputStream();

	/**
	 * The meaning of the boolean result and the effect of the encryption flag are left to each
	 * implementation.
	 */
	public abstract boolean execute(HttpMethod method, String url, boolean isEncrypt);

	public abstract void setHeaders(Map headers);

	public abstract void setConnectTimeout(int timeout);

	public abstract String getHeader(String key);

	public abstract int getResponseCode();



}
