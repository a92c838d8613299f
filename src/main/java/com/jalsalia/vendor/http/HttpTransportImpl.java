/*
 * Adapts the HttpClient interface onto one private ApiClient, forwarding each call unchanged. The
 * read timeout maps to the socket timeout, and the response code comes from getStatusCode2, which
 * is 0 when there is no response. Each instance holds its own ApiClient, so the last response and
 * headers belong to that instance only.
 */
package com.jalsalia.vendor.http;

import com.jalsalia.vendor.http2.HttpClient;

import java.io.InputStream;
import java.util.Map;

/**
 * HttpClient 接口的实现，委托给 ApiClient
 */
public class HttpTransportImpl implements HttpClient {

	private ApiClient client = new ApiClient();

	@Override
	public int getResponseCode() {
		return client.getStatusCode2();
	}

	/**
	 * @param key
	 * @return
	 */
	@Override
	public String getHeader(String key) {
		return client.getHeader(key);
	}

	@Override
	public void setConnectTimeout(int timeout) {
		client.setConnectTimeout(timeout);
	}

	@Override
	public void setHeaders(Map headers) {
		client.setHeaders(headers);
	}

	@Override
	public boolean execute(HttpMethod get, String url, boolean b) {
		return client.execute(get, url, b);
	}

	@Override
	public InputStream getInputStream() {
		return client.getContent2();
	}

	/**
	 * @param timeout
	 */
	@Override
	public void setReadTimeout(int timeout) {
		client.setSoTimeout(timeout);
	}

}
