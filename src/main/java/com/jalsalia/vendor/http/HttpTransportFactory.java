/*
 * Returns a new HttpClient, backed by its own ApiClient, on each call.
 */
package com.jalsalia.vendor.http;

import com.jalsalia.vendor.http2.HttpClient;

public class HttpTransportFactory {
	
	public static HttpClient create(){
		return new HttpTransportImpl();
	}
	
}
