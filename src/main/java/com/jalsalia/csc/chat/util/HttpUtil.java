/*
 * Static helpers over HttpURLConnection for GET, form POST, multipart file upload and a
 * reachability check. Each request opens a fresh connection and uses one timeout value for both
 * connect and read. Except httpTest, methods never throw to the caller: they return the body on
 * 200, the HTTP_ACCEPTED marker on 202 for GET and POST, and HTTP_FAILED otherwise. retryPost
 * always targets ChatClient.httpConnectUrl, which ReconnectTask rewrites after reconnecting.
 */
package com.jalsalia.csc.chat.util;

import android.text.TextUtils;
import android.util.Log;

import com.jalsalia.csc.chat.android.ChatClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

public class HttpUtil {

	private static final String UTF8 = "UTF-8";
	private static final Charset CHARSETUTF8 = Charset.forName(UTF8);
	private static final String HTTPPOST = "POST";
	private static final String HTTPGET = "GET";

	private static String createGetURL(String url, Map<String, String> params)
			throws UnsupportedEncodingException {
		// Null or empty params return the URL unchanged, with no '?' added.
		if (null == params || params.isEmpty())
			return url;
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		StringBuilder urlBuilder = new StringBuilder(url);
		urlBuilder.append("?");
		int i = 0;
		while (iterator.hasNext()) {
			Entry<String, String> parameter = iterator.next();
			// Empty values are skipped and only values are URL-encoded, not keys. Example: {a: "x
			// y", b: ""} gives url?a=x+y. If every value is empty the result ends in a bare '?'.
			if (!TextUtils.isEmpty(parameter.getValue())) {
				if (i > 0) {
					urlBuilder.append("&");
				}
				urlBuilder.append(parameter.getKey());
				urlBuilder.append("=");
				urlBuilder.append(URLEncoder.encode(parameter.getValue(),
						UTF8));
				i++;
			}
		}
		return urlBuilder.toString();
	}

	/**
	 * The boundary argument is a complete boundary line and goes before each part; each part is
	 * its headers, a blank line, the value and CRLF.
	 */
	private static String createMultiTextContent(Map<String, String> params,
			String boundary) {
		StringBuilder builder = new StringBuilder();
		Iterator<Entry<String, String>> paramIterator = params.entrySet()
				.iterator();
		while (paramIterator.hasNext()) {
			Entry<String, String> param = paramIterator.next();
			builder.append(boundary);
			builder.append("Content-Disposition: ");
			builder.append("form-data;");
			builder.append("name=\"" + param.getKey() + "\"");
			builder.append("\r\n");
			builder.append("Content-Type: text/plain");
			builder.append("\r\n");
			builder.append("\r\n");
			builder.append(param.getValue());
			builder.append("\r\n");
		}
		return builder.toString();
	}

	/**
	 * Builds the POST body as key=value pairs joined by '&', skipping empty values; unlike
	 * createGetURL, values are not URL-encoded. Null or empty params give an empty string.
	 */
	private static String createQueryString(Map<String, String> params) {
		String httpparam = "";
		if (null != params && !params.isEmpty()) {
			Iterator<Entry<String, String>> iterator = params.entrySet()
					.iterator();
			StringBuilder paramsb = new StringBuilder();
			int i = 0;
			while (iterator.hasNext()) {
				Entry<String, String> parameter = iterator.next();
				if (!TextUtils.isEmpty(parameter.getValue())) {
					if (i > 0) {
						paramsb.append("&");
					}
					paramsb.append(parameter.getKey());
					paramsb.append("=");
					paramsb.append(parameter.getValue());
					i++;
				}
			}
			httpparam = paramsb.toString();
		}
		return httpparam;
	}

	private static void disconnect(HttpURLConnection con) {
		if (null != con)
			con.disconnect();
	}

	private static void closeInput(InputStream in) {
		if (null != in)
			try {
				in.close();
			} catch (IOException e) {
				Log.e("finClose", e.getMessage(), e);
			}
	}

	private static void closeOutput(OutputStream out) {
		if (null != out)
			try {
				out.close();
			} catch (IOException e) {
				Log.e("out close error", e.getMessage(), e);
			}
	}

	/**
	 * Returns every byte that precedes the file content: the text parts, one more start boundary
	 * line and the file part's headers. upLoadFile counts these bytes in Content-Length.
	 */
	private static String getFileHeaders(String filename, String boundary,
			Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		String multiTextContent = null;
		String startBoundaryLine = HttpHeaderNames.createBoundaryLine(
				boundary, false);
		multiTextContent = createMultiTextContent(params,
				startBoundaryLine);
		builder.append(multiTextContent).append(startBoundaryLine);
		Map<String, String> header = new HashMap<String, String>();
		header.put("Content-Disposition", "form-data; name=\""
				+ "file" + "\";filename=\"" + filename + "\"");
		// The file part's MIME type is guessed from the file name's extension.
		String filemime = HttpURLConnection.guessContentTypeFromName(filename);
		header.put("Content-Type", filemime);
		builder.append(HttpHeaderNames.headerToString(header));
		return builder.toString();
	}

	/**
	 * Copies the file in 1024-byte chunks, then writes the tail. An IOException is only logged, so
	 * upLoadFile goes on to read the response with a short body; the output stream is left open
	 * for the caller to close.
	 */
	private static void writeFileBodyData(File file, OutputStream out,
			String tail) {
		FileInputStream input = null;
		try {
			input = new FileInputStream(file);
			byte[] bufferByte = new byte[1024];
			int len = 0;
			while ((len = input.read(bufferByte)) != -1) {
				out.write(bufferByte, 0, len);
				out.flush();
			}
			out.write(tail.getBytes(CHARSETUTF8));
			out.flush();
		} catch (IOException e) {
			Log.e("read file error", e.getMessage(), e);
		} finally {
			closeInput(input);
		}
	}

	/**
	 * http get 请求，httpParams为null时，url为拼接好的params
	 */

	@SuppressWarnings("deprecation")
	public static String httpGet(String url, Map<String, String> httpParams,
			int readTimeout, Map<String, String> headers) {
		// Sends the GET and maps status codes to result strings; see the class comment for the
		// mapping.
		HttpURLConnection con = null;
		String httpurl = null;
		try {
			httpurl = createGetURL(url, httpParams);
			con = (HttpURLConnection) new URL(httpurl).openConnection();
			con.setReadTimeout(readTimeout);
			// readTimeout also serves as the connect timeout.
			con.setConnectTimeout(readTimeout);
			con.setRequestMethod(HTTPGET);
			con.setUseCaches(false);
			if (null != headers) {
				for (Entry<String, String> entry : headers.entrySet()) {
					con.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// connect
			con.connect();
			int responseCode = con.getResponseCode();
			if (HttpURLConnection.HTTP_OK == responseCode) {
				return readResponse(con);
			} else if (HttpURLConnection.HTTP_ACCEPTED == responseCode) {
				return Constracts.HTTP_ACCEPTED;
			} else {
				return Constracts.HTTP_FAILED;
			}
		} catch (Exception e) {
			Log.e("E", "GET: " + url + "请求出错", e);
			return Constracts.HTTP_FAILED;
		} finally {
			disconnect(con);
		}
	}

	/**
	 * http post 请求
	 */
	public static String httpPost(String url, Map<String, String> httpParams,
			int writeTimeout, Map<String, String> headers) {
		// The body is createQueryString output; no Content-Type is set here unless the headers map
		// supplies one.
		HttpURLConnection con = null;
		OutputStream out = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setReadTimeout(writeTimeout);
			con.setConnectTimeout(writeTimeout);
			con.setRequestMethod(HTTPPOST);
			con.setRequestProperty("Charset", "UTF-8");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			if (null != headers) {
				for (Entry<String, String> entry : headers.entrySet()) {
					con.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// connect
			con.connect();
			// The body is written after connect, and getResponseCode below completes the request.
			out = con.getOutputStream();
			String httpparam = createQueryString(httpParams);
			out.write(httpparam.getBytes(CHARSETUTF8));
			out.flush();
			int responseCode = con.getResponseCode();
			if (HttpURLConnection.HTTP_OK == responseCode) {
				return readResponse(con);
			} else if (HttpURLConnection.HTTP_ACCEPTED == responseCode) {
				return Constracts.HTTP_ACCEPTED;
			} else {
				return Constracts.HTTP_FAILED;
			}
		} catch (Exception e) {
			Log.e("E", "POST: " + url + "请求出错", e);
			return Constracts.HTTP_FAILED;
		} finally {
			disconnect(con);
			closeOutput(out);
		}
	}

	/**
	 * http 连通性测试
	 */
	public static int httpTest(String hosts, int connectTimeout)
			throws IOException {
		// Returns the raw status code with no mapping; unlike the other requests, IOExceptions
		// reach the caller.
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(hosts).openConnection();
			con.setConnectTimeout(connectTimeout);
			con.setReadTimeout(connectTimeout);
			con.setRequestMethod(HTTPGET);
			con.connect();
			int responseCode = con.getResponseCode();
			return responseCode;
		} catch (IOException e) {
			throw e;
		} finally {
			if (null != con) {
				con.disconnect();
			}
		}
	}

	/**
	 * Decodes the body as UTF-8 in 128-char chunks; errors propagate to the caller's catch, which
	 * turns them into HTTP_FAILED.
	 */
	private static String readResponse(HttpURLConnection con) throws IOException {
		StringBuilder builder = new StringBuilder();
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(con.getInputStream(), "utf-8");
			char[] bufferChar = new char[128];
			int length;
			while ((length = reader.read(bufferChar)) != -1) {
				builder.append(bufferChar, 0, length);
			}
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != reader) {
				reader.close();
			}
		}
		return builder.toString();
	}

	/**
	 * 重试模式
	 * 
	 * @param params
	 *            : 传入参数
	 * @param writeTimeout
	 *            : write time
	 */
	public static String retryPost(Map<String, String> params, int tryNum,
			int writeTimeout, Map<String, String> headers) {
		// Only HTTP_FAILED is retried; HTTP_ACCEPTED or any other body ends the loop. Example with
		// tryNum 3: FAILED, FAILED, FAILED returns HTTP_FAILED after three posts, while FAILED
		// then "ok" returns "ok" after two. A tryNum of 0 or less returns null without posting.
		String result = null;
		for (int i = 0; i < tryNum; i++) {
			result = httpPost(ChatClient.httpConnectUrl, params, writeTimeout,
					headers);
			if (Constracts.HTTP_ACCEPTED.equals(result)) {
				Log.d("ChatTask", "消息发送成功");
				break;
			} else if (Constracts.HTTP_FAILED.equals(result)) {
				continue;
			}
			break;
		}
		return result;
	}

	/**
	 * upload file
	 */
	public static String upLoadFile(String upLoadUrl, File file, int timeout,
			Map<String, String> loadFileParam) {
		OutputStream out = null;
		HttpURLConnection conn = null;
		try {
			// A random UUID serves as the multipart boundary.
			String uuid = UUID.randomUUID().toString();
			conn = (HttpURLConnection) new URL(upLoadUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setUseCaches(false);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			String headers = "multipart/form-data; boundary=" + uuid;
			conn.setRequestProperty("Content-Type", headers);
			String fileHeaders = getFileHeaders(file.getName(), uuid,
					loadFileParam);
			int headerLength = fileHeaders.getBytes(CHARSETUTF8).length;
			long fileLength = file.length();
			String boundaryLine = HttpHeaderNames.createBoundaryLine(uuid, true);
			boundaryLine = "\r\n" + boundaryLine;
			long tailLength = boundaryLine.getBytes(CHARSETUTF8).length;
			// Content-Length is header bytes plus file bytes plus tail bytes. Example: 300 + 1000
			// + 44 = 1344. The file must not change size between here and the copy.
			long totalByte = headerLength + fileLength + tailLength;
			// Checked before connecting, so a missing path or a directory returns HTTP_FAILED
			// without sending anything.
			if (!file.exists() || !file.isFile()) {
				return Constracts.HTTP_FAILED;
			}
			conn.setRequestProperty("Content-Length",
					String.valueOf(totalByte));
			conn.connect();
			out = conn.getOutputStream();
			out.write(fileHeaders.getBytes(CHARSETUTF8));
			out.flush();
			writeFileBodyData(file, out, boundaryLine);
			int responseCode = conn.getResponseCode();
			// Only 200 counts as success here; a 202 is reported as HTTP_FAILED, unlike httpPost.
			if (HttpURLConnection.HTTP_OK == responseCode) {
				return readResponse(conn);
			} else {
				Log.w("upload failed", responseCode + ", "
						+ conn.getResponseMessage());
				return Constracts.HTTP_FAILED;
			}
		} catch (Exception e) {
			Log.e("upload error", e.getMessage(), e);
			return Constracts.HTTP_FAILED;
		} finally {
			closeOutput(out);
			disconnect(conn);
		}
	}
}
