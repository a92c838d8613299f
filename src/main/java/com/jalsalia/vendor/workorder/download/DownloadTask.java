/*
 * Downloads one attachment into the downloader's directory on a background thread and reports each
 * outcome through the downloader's updateStatus. doInBackground builds the save path and checks
 * that it stays inside the directory. It then calls request to resolve the URL and send the GET,
 * checks the response and streams the body to the file in 8192-byte chunks. Cancellation is
 * checked before starting, after the request and after each chunk, and is reported as PENDING.
 * Errors are reported as FAILED and completion as FINISHED, and the method returns null in every
 * case.
 */
package com.jalsalia.vendor.workorder.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.http.HttpTransportFactory;
import com.jalsalia.vendor.http2.HttpClient;
import com.jalsalia.vendor.prefs.VendorPrefs;
import com.jalsalia.vendor.utils.FileUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.workorder.model.Attachment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DownloadTask extends AsyncTask<String, Integer, Long> {

	private AttachmentDownloader downloader;

	private HttpClient httpRequest;
	// 用于标识下载链接的
	private String url;
	// 下载附件属性
	private String openMode;
	private String fileName;
	private String attachmentId;

	public DownloadTask(AttachmentDownloader downloader, Context context) {
		super();
		this.downloader = downloader;
		httpRequest = HttpTransportFactory.create();
	}

	private boolean request(String openMode, String url, String id) {
		httpRequest.setConnectTimeout(30000);
		httpRequest.setReadTimeout(30000);

		// Prefs must be initialised before the token is read for the mode "0" URL.
		if (!VendorPrefs.isReady())
			VendorPrefs.init(AppContext.getContext());

		if ("0".equalsIgnoreCase(openMode)) {// url相对路径，绝对路径
			// 相对路径
			if (!url.startsWith("http")) {
				url = AppContext.getBaseUrl()
						+ "/service/vis/problemOrderService/downLoadAttach?resourceId="
						+ id + "&__token__=" + Uri.encode(VendorPrefs.getTokenJson());
			}
		} else {
			if (!url.startsWith("http"))
				url = "http:" + url;

		}
		Map<String, String> headers = new HashMap<String, String>();
		String referer = "http://vendor-portal.example/portal.php";
		headers.put("Referer", referer);
		httpRequest.setHeaders(headers);

		return httpRequest.execute(HttpClient.HttpMethod.HTTP_GET, url, false);
	}

	@Override
	protected Long doInBackground(String... params) {
		if (isCancelled()) {
			downloader.updateStatus(Attachment.Status.PENDING);
			return null;
		} else {
			openMode = params[0];
			fileName = params[1];
			url = params[2];
			attachmentId = params[3];
			if (url == null) {
				downloader.updateStatus(Attachment.Status.FAILED);
				return null;
			}
		}

		FileOutputStream out = null;
		try {

			// The last segment of the url feeds the file name, so "docs/123.pdf" gives "123.pdf",
			// and a url with no slash gives lastIndexOf -1 + 1 = 0, the whole string. The
			// directory is concatenated directly, so it must end with a separator or the check
			// below fails.
			String savePath = downloader.getSdCardPath()
					+ FileUtils.buildFileName(
							url.substring(url.lastIndexOf("/") + 1), fileName);

			File saveFile = new File(savePath);

			// Rejects names that resolve outside the directory, such as ones containing "..". An
			// IOException from the canonical-path lookup is caught below and reported as FAILED.
			if (!isInsideDir(new File(downloader.getSdCardPath()), saveFile)) {
				downloader.updateStatus(Attachment.Status.FAILED);
				return null;
			}

			if (saveFile.exists()) {
				saveFile.delete();
			}

			boolean isOk = request(openMode, url, attachmentId);
			if (!isOk) {
				downloader.updateStatus(Attachment.Status.FAILED);
				return null;
			}

			// A cancel during the request leaves no file and reports PENDING.
			if (isCancelled()) {
				downloader.updateStatus(Attachment.Status.PENDING);
				return null;
			}

			InputStream in = httpRequest.getInputStream();
			int responseCode = httpRequest.getResponseCode();
			VendorLog.info("download", "responseCode..." + responseCode);
			if (responseCode != 200) {
				closeQuietly(in);
				downloader.updateStatus(Attachment.Status.FAILED);
				return null;
			}

			// Here url is the unchanged field, so this applies to relative-path downloads in mode
			// "0" that returned no Content-disposition header.
			if ("0".equalsIgnoreCase(openMode) && !url.startsWith("http")
					&& StringUtils.isEmpty(httpRequest.getHeader("Content-disposition"))) {// 相对路径下载未返回 Content-disposition 时视为失败
				closeQuietly(in);
				downloader.updateStatus(Attachment.Status.FAILED);
				return null;
			}

			BufferedInputStream bis = new BufferedInputStream(in);

			if (saveFile.exists()) {
				saveFile.delete();
			}

			try {
				// The stream is opened in append mode, so the delete just above is what keeps an
				// older file from being extended.
				out = new FileOutputStream(saveFile, true);
				byte[] data = new byte[8192];
				int len = 0;

				while ((len = bis.read(data, 0, 8192)) != -1) {
					out.write(data, 0, len);
					// A cancel mid-stream leaves a partial file on disk.
					if (isCancelled()) {
						downloader.updateStatus(Attachment.Status.PENDING);
						return null;
					}
				}
			} catch (Exception e) {
				VendorLog.logException("vendor", e);
				downloader.updateStatus(Attachment.Status.FAILED);
				return null;
			} finally {
				try {
					in.close();
					bis.close();

					if (null != out) {
						out.close();
					}
				} catch (IOException e) {
					VendorLog.logException("vendor", e);
				} catch (NullPointerException e) {
					VendorLog.logException("vendor", e);
				}
			}

		} catch (Exception e) {
			VendorLog.logException("vendor", e);
			downloader.updateStatus(Attachment.Status.FAILED);
			return null;
		} finally {
			try {
				if (null != out) {
					out.close();
				}
			} catch (Exception e) {
				VendorLog.logException("vendor", e);
			}
		}

		downloader.updateStatus(Attachment.Status.FINISHED);
		return null;

	}

	/**
	 * The separator is appended so that a base of "/data/att" does not accept "/data/attX/f".
	 */
	private static boolean isInsideDir(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * A null stream is ignored, and a failure to close is only logged.
	 */
	private static void closeQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
			VendorLog.logException("vendor", e);
		}
	}

}
