/*
 * Wraps one Apache HttpClient to send one GET or POST at a time and keeps the last response for
 * later reads. A caller sets timeouts, headers and post data, then calls execute. execute records
 * the method, builds a fresh request object, reapplies timeouts and headers, sends the request and
 * logs both sides. Afterwards getStatusCode2, getHeader and getContent2 read the stored response.
 * Headers and post data are cleared after every execute, so they apply to one request only, while
 * timeouts persist across calls. HTTPS connections go through TlsSocketFactory with
 * browser-compatible hostname checks.
 */
package com.jalsalia.vendor.http;

import com.jalsalia.vendor.http2.HttpClient.HttpMethod;
import com.jalsalia.vendor.utils.VendorLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URI;
import java.security.KeyStore;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public class ApiClient {

	/** The connect timeout. */
	private int connectTimeout = 0;

	/** The so timeout. */
	private int soTimeout = 0;

	/** The m http parameters. */
	private HttpParams params;

	/** The client. */
	private DefaultHttpClient client = null;

	/** The GET request. */
	private HttpGet getRequest;

	/**
	 * Replaced by a new HttpPost on every POST execute; getRequest follows the same pattern for
	 * GET.
	 */
	private HttpPost postRequest;

	/** The m http response. */
	private HttpResponse response;

	/**
	 * Caller-set headers, added to whichever request the current method selects and reset to null
	 * after each execute.
	 */
	private Map<String, String> headers;

	/** The m post data. */
	private Object postData;

	/**
	 * Chooses which request object applyHeaders writes to; set at the start of execute.
	 */
	private HttpMethod method;

	/**
	 * Flat text of the last request and response, with parts joined by "---", rebuilt from empty
	 * by logRequest and logResponse on every send.
	 */
	private String requestLog;
	private String responseLog;

	/**
	 * If building the client fails, the exception is only logged and client stays null.
	 */
	public ApiClient() {
		try {
			client = createClient();
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
		}
	}

	/**
	 * Apply headers.
	 * 
	 * @param headers
	 *            the headers
	 */
	private void applyHeaders(Map<String, String> headers) {
		// Copies each map entry onto the request for the current method; a method other than GET
		// or POST adds nothing.
		Iterator<String> iterator = headers.keySet().iterator();
		switch (method) {
		case HTTP_GET:
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = headers.get(key);
				getRequest.addHeader(key, value);
			}
			break;
		case HTTP_POST:
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = headers.get(key);
				postRequest.addHeader(key, value);
			}
		default:
			break;
		}
	}

	/**
	 * Creates the client.
	 * 
	 * @return the default http client
	 * @throws Exception
	 *             the exception
	 */
	private DefaultHttpClient createClient() throws Exception {

		// client is still null here, so applyParams only builds params, which the connection
		// manager and client below both receive.
		applyParams();
		KeyStore trustStore = KeyStore.getInstance(KeyStore
				.getDefaultType());
		// Loading with null input creates an empty key store, which is handed to TlsSocketFactory
		// as its trust store.
		trustStore.load(null, null);
		SSLSocketFactory sf = new TlsSocketFactory(trustStore);
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		// http on port 80 uses plain sockets and https on port 443 uses the TLS factory; the
		// thread-safe manager pools connections for both schemes.
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		registry.register(new Scheme("https", sf, 443));

		ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
				params, registry);

		return new DefaultHttpClient(ccm, params);
	}

	/**
	 * Apply params.
	 */
	private void applyParams() {
		// HttpClient params
		params = new BasicHttpParams();

		// A zero timeout falls back to 2000 * 15 = 30000 ms; any other value, including a negative
		// one, is used as given.
		if (connectTimeout != 0) {
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		} else {
			HttpConnectionParams.setConnectionTimeout(params, 2000 * 15);
		}
		if (soTimeout != 0) {
			HttpConnectionParams.setSoTimeout(params, soTimeout);
		} else {
			HttpConnectionParams.setSoTimeout(params, 2000 * 15);
		}
		// On later calls the fresh params replace the client's own, so timeouts changed between
		// requests take effect on the next send.
		if (client != null) {
			client.setParams(params);
		}
	}

	/**
	 * Apply custom headers.
	 */
	private void applyCustomHeaders() {
		if (headers != null) {
			applyHeaders(headers);
		}
	}

	/**
	 * Returns true whenever the server answered, whatever the status, and false only on
	 * IOException. Timeouts and headers are reapplied just before sending.
	 */
	private boolean executeGet() {
		applyParams();
		applyCustomHeaders();

		boolean status = false;
		try {
			if (getRequest == null) {
				VendorLog.debug("ClientManager", "mHttpGet is null "
						+ Thread.currentThread().getName());
			}
			logRequest("newnet", getRequest);
			response = client.execute(getRequest);
			status = true;
			logResponse("newnet", response);
			VendorLog.error("ClientManager", "send request success");
		} catch (IOException e) {
			VendorLog.logException("vendor", e);
		}

		return status;
	}

	/**
	 * Same steps as executeGet, with the body attached from postData before sending.
	 */
	private boolean executePost() {
		applyParams();
		applyCustomHeaders();
		setPostEntity();

		boolean status = false;
		try {
			if (postRequest == null) {
				VendorLog.debug("ClientManager", "mHttpPost is null "
						+ Thread.currentThread().getName());
			}
			logRequest("newnet", postRequest);
			response = client.execute(postRequest);
			status = true;
			logResponse("newnet", response);
			VendorLog.error("ClientManager", "send request success");
		} catch (IOException e) {
			VendorLog.logException("vendor", e);
		}
		return status;
	}

	/**
	 * The body is postData.toString() encoded with the platform default charset; with null
	 * postData no entity is set.
	 */
	private void setPostEntity() {
		if (postData != null) {
			VendorLog.debug("ClientManager",
					"mPostData.toString()....." + postData.toString());
			ByteArrayEntity postEntity = new ByteArrayEntity(postData
					.toString().getBytes());
			postRequest.setEntity(postEntity);
		}
	}

	/**
	 * Runs after every execute, so headers and body must be set again before the next one.
	 */
	private void clearRequestData() {
		headers = null;
		postData = null;
	}

	/**
	 * Returns the body stream of the last response, or null when there is none or reading fails;
	 * the stream belongs to that response, which the next execute drops.
	 */
	public InputStream getContent2() {
		InputStream inputStream = null;
		try {
			if (response != null) {
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();
			}
		} catch (IOException e) {
			VendorLog.logException("vendor", e);
		}
		return inputStream;
	}

	/**
	 * Returns the first header with that name from the last response, or null when there is no
	 * response or no such header.
	 */
	public String getHeader(String key) {
		String value = null;
		if (response != null) {
			Header header = response.getFirstHeader(key);
			if (header != null) {
				value = header.getValue();
			}
		}
		return value;
	}

	/**
	 * @param connectTimeout
	 */
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * Log request.
	 * 
	 * @param logTag
	 *            the log tag
	 * @param request
	 *            the request
	 */
	public void logRequest(String logTag, HttpRequest request) {
		// Each part goes both to the info log and onto requestLog, which starts from empty on
		// every call.
		requestLog = "";
		VendorLog.info(logTag, "Print Reques ###");
		requestLog += "Request---";
		VendorLog.info(logTag, "Print Reques RequestLine_Method : "
				+ request.getRequestLine().getMethod());
		requestLog += "Request RequestLine_Method : " + request.getRequestLine().getMethod() + "---";
		VendorLog.info(logTag, "Print Reques RequestLine_Uri : "
				+ request.getRequestLine().getUri());
		requestLog += "Request RequestLine_Uri : " + request.getRequestLine().getUri() + "---";
		Header[] headers = request.getAllHeaders();
		for (Header h : headers) {
			VendorLog.info(logTag, "Print Reques header Name : " + h.getName() + " : "
					+ h.getValue());
			requestLog += h.getName() + " : " + h.getValue() + "---";
		}
		VendorLog.info(logTag, "Print Reques ProtocolVersion : "
				+ request.getProtocolVersion());
		requestLog += "Request ProtocolVersion : " + request.getProtocolVersion() + "---";
		// Proxy and local address come from the request params; either shows as none when unset.
		HttpParams params = request.getParams();
		if (params != null) {
			HttpHost proxy = (HttpHost) params
					.getParameter(ConnRoutePNames.DEFAULT_PROXY);
			InetAddress local = (InetAddress) ConnRouteParams
					.getLocalAddress(params);
			VendorLog.info(logTag, "Print Reques "
					+ ConnRoutePNames.DEFAULT_PROXY + " : "
					+ (proxy == null ? "none" : proxy.toHostString()));
			VendorLog.info(logTag, "Print Reques "
					+ ConnRoutePNames.LOCAL_ADDRESS + " : "
					+ (local == null ? "none" : local.toString()));
			requestLog += "Request " + ConnRoutePNames.LOCAL_ADDRESS + " : " + (proxy == null ? "none" : proxy.toHostString()) + "---";
			requestLog += "Request " + ConnRoutePNames.LOCAL_ADDRESS + " : " + (local == null ? "none" : local.toString()) + "---";
		}
		VendorLog.info(logTag, "###");
	}

	/**
	 * Log response.
	 * 
	 * @param logTag
	 *            the log tag
	 * @param response
	 *            the response
	 */
	public void logResponse(String logTag, HttpResponse response) {
		// Works like logRequest at warn level and adds the status line; exceptions are caught and
		// logged, so an error while logging does not change execute's result.
		VendorLog.warn(logTag, "Print response ###");
		responseLog = "";
		responseLog += "Response---";
		try {
			Header[] headers = response.getAllHeaders();
			for (Header h : headers) {
				VendorLog.warn(logTag, "Print response header Name : " + h.getName()
						+ " : " + h.getValue());
				responseLog += h.getName() + " : " + h.getValue() + "---";
			}
			VendorLog.warn(logTag, "Print response ProtocolVersion : "
					+ response.getProtocolVersion());
			responseLog += "response ProtocolVersion : " + response.getProtocolVersion() + "---";
			HttpParams params = response.getParams();
			if (params != null) {
				HttpHost proxy = (HttpHost) params
						.getParameter(ConnRoutePNames.DEFAULT_PROXY);
				InetAddress local = (InetAddress) ConnRouteParams
						.getLocalAddress(params);
				VendorLog.warn(logTag, "Print response "
						+ ConnRoutePNames.DEFAULT_PROXY
						+ " : "
						+ (proxy == null ? "none" : proxy.toHostString()));
				VendorLog.warn(logTag, "Print response "
						+ ConnRoutePNames.LOCAL_ADDRESS + " : "
						+ (local == null ? "none" : local.toString()));
				responseLog += "response " + ConnRoutePNames.DEFAULT_PROXY + " : " + (proxy == null ? "none" : proxy.toHostString()) + "---";
				responseLog += "response " + ConnRoutePNames.LOCAL_ADDRESS + " : " + (local == null ? "none" : local.toString()) + "---";
			}
			VendorLog.warn(logTag, "Print response StatusLine : "
					+ response.getStatusLine().toString());
			responseLog += "response StatusLine : " + response.getStatusLine().toString() + "---";
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
			VendorLog.error(logTag, "Print response error.");
		}
		VendorLog.warn(logTag, "###");
	}

	/**
	 * Sets the headers.
	 * 
	 * @param headers
	 *            the new headers
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * Execute.
	 * 
	 * @param method
	 *            the method
	 * @param url
	 *            the url
	 * @return true, if successful
	 */
	public boolean execute(HttpMethod method, String url, boolean followRedirects) {
		// The last response is dropped first, so if sending fails the getters report no response:
		// status 0 and null stream and headers.
		boolean status = false;

		this.method = method;
		if (response != null) {
			response = null;
		}
		// A method other than GET or POST sends nothing and returns false.
		switch (method) {
		case HTTP_GET:
			// 中止上一个未完成的请求，再创建新请求
			if (getRequest != null && !getRequest.isAborted()) {
				getRequest.abort();
				getRequest.setURI(URI.create(url));
			}
			getRequest = new HttpGet(url);
			status = executeGet();
			break;
		case HTTP_POST:
			if (postRequest != null && !postRequest.isAborted()) {
				postRequest.abort();
				postRequest.setURI(URI.create(url));
			}
			postRequest = new HttpPost(url);
			status = executePost();
			break;
		default:
			break;
		}
		clearRequestData();
		return status;
	}

	/**
	 * 0 means no response, either before the first execute or after a failed one.
	 */
	public int getStatusCode2() {
		if (response != null) {
			return response.getStatusLine().getStatusCode();
		} else {
			return 0;
		}
	}

	/**
	 * Read timeout in ms for the socket; zero selects the 30000 ms default in applyParams.
	 */
	public void setSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}
}
