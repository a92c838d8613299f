/*
 * Downloads an upgrade file over HTTP in the caller's thread and then installs or unpacks it.
 * start stores the Handler and flag, then startDownload sends a GET. For an .html address, the
 * page is scanned for a doLocation line and the address found there is downloaded in turn; .apk
 * and .zip bodies are saved under a name made from the address hash. Progress goes to the Handler
 * as what 1 with key "percent", and a finished unzip as what 2. url, the byte counters and the
 * cancel flag live on the single instance and are shared by every call.
 */
package com.jalsalia.vendor.monitor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalsalia.vendor.R;
import com.jalsalia.vendor.app.AppContext;
import com.jalsalia.vendor.app.VCActivity;
import com.jalsalia.vendor.http.HttpTransportFactory;
import com.jalsalia.vendor.http2.HttpClient;
import com.jalsalia.vendor.http2.HttpClient.HttpMethod;
import com.jalsalia.vendor.utils.PathUtils;
import com.jalsalia.vendor.utils.StringUtils;
import com.jalsalia.vendor.utils.VendorLog;
import com.jalsalia.vendor.utils.ZipUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 版本更新下载器
 */
public class UpgradeDownloader {

	/**
	 * The single instance.
	 */
	private static UpgradeDownloader instance;

	/**
	 * When true, the app exits right after the installer is launched.
	 */
	private boolean openAfterDownload = false;

	/**
	 * Checked before each read in saveStream and before installing or unzipping; start does not
	 * reset it.
	 */
	private boolean cancelled = false;

	private String url;

	/**
	 * Content-Length of the current response, or 0 when the header is missing; it is the base for
	 * percentages.
	 */
	private int totalLength;

	private int downloadedBytes;

	private Handler handler;

	/**
	 * One transport reused for every request, including the nested request made for an .html page.
	 */
	private HttpClient httpClient = HttpTransportFactory.create();

	private UpgradeDownloader() {

	}

	/**
	 * Gets the single instance of UpgradeDownloader.
	 * 
	 * @return single instance of UpgradeDownloader
	 */
	public static synchronized UpgradeDownloader getInstance() {
		if (instance == null) {
			synchronized (UpgradeDownloader.class) {
				if (instance == null) {
					instance = new UpgradeDownloader();
				}
			}
		}
		return instance;
	}

	// 从网页读取apk的下载地址，包含doLocation
	private String readDownloadUrl(InputStream input) {

		// Keeps the address from the last line whose trimmed text starts with doLocation, or null
		// if none matches. For doLocation('a/b.apk'); the "('" is at index 10 and the result is
		// a/b.apk. Without "');" the text runs up to but excluding the line's last character.
		String content = null;
		String url0 = null;
		try {
			InputStreamReader isr = new InputStreamReader(input);
			BufferedReader br = new BufferedReader(isr);
			while ((content = br.readLine()) != null) {
				if (content.trim().startsWith("doLocation")) {
					int start = content.indexOf("('");
					int end = content.indexOf("');");
					// Requires at least one character after "('" so the substring is not empty.
					if (start != -1
							&& start + 2 < (content.length() - 1)) {
						if (end != -1) {
							url0 = content.substring(start + 2, end);
						} else {
							url0 = content.substring(start + 2,
									content.length() - 1);
						}
					}
				}
			}
			return url0;
		} catch (IOException e) {
			VendorLog.logException("vendor", e);
		}
		return url0;
	}

	/**
	 * Hash name.
	 * 
	 * @param str
	 *            the str
	 * @return the string
	 */
	public static String hashName(String str) {
		// Decimal String.hashCode of the address, which may carry a minus sign; the same address
		// always maps to the same file name, so a repeat download replaces the earlier file.
		return str != null ? String.valueOf(str.hashCode()) : null;
	}

	private void saveStream(InputStream inputStream, String saveDir,
			String filename) {
		BufferedInputStream bis = new BufferedInputStream(inputStream);
		File dirFile = new File(saveDir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		// saveDir is joined by plain concatenation, so it has to end with a separator.
		File file = new File(saveDir + filename);
		// An older file is removed so that the append-mode stream below starts from empty.
		if (file.exists()) {
			file.delete();
		}
		downloadedBytes = 0;
		int persent = -1;
		FileOutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file, true);

			byte[] buf = new byte[8192];
			int len;

			// Cancellation is checked before each read of up to 8192 bytes.
			while ((!cancelled)
					&& (len = bis.read(buf, 0, buf.length)) != -1) {
				
				outputStream.write(buf, 0, len);
				downloadedBytes += len;
				// The long copy keeps downloadedBytes * 100 from overflowing int past about 21 MB.
				// With totalLength 200000 and 8192 bytes read, 819200 / 200000 gives 4 percent.
				// Without a length, current stays -1 and no message is sent.
				long total = downloadedBytes;
				int current = totalLength > 0 ? (int) ((total * 100) / totalLength)
						: persent;
				// A message is sent only when the whole percent changes.
				if (current != persent) {
					persent = current;
					Message msg = Message.obtain();
					msg.what = 1;
					Bundle bundle = new Bundle();
					bundle.putInt("percent", persent);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}

		} catch (FileNotFoundException e) {

			VendorLog.logException("vendor", e);

		} catch (IOException e) {

			VendorLog.logException("vendor", e);
			// A read or write failure deletes the partial file.
			file.delete();

		} finally {
			try {
				inputStream.close();
				bis.close();
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				VendorLog.logException("vendor", e);
			} catch (NullPointerException e) {
				VendorLog.logException("vendor", e);
			}
		}
	}

	/**
	 * An empty address stops the download here.
	 */
	private void startDownload(String url) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		this.url = url;
		if (sendRequest()) {
			downloadFile();
		}
	}

	/**
	 * Both timeouts are 30 s; the result is true once any response arrived, whatever its status.
	 */
	private boolean sendRequest() {

		httpClient.setConnectTimeout(30000);
		httpClient.setReadTimeout(30000);
		return httpClient.execute(HttpMethod.HTTP_GET, url,
				true);
	}

	private void downloadFile() {
		String fileName = hashName(url);
		// an .html page names the file, whose own download installs or opens it
		boolean isPage = url.endsWith(".html");
		// A missing or empty Content-Length gives 0, which turns off progress messages.
		String contentLength = httpClient.getHeader("Content-Length");
		totalLength = StringUtils.isEmpty(contentLength) ? 0 : Integer
				.parseInt(contentLength.trim());
		InputStream inputStream = httpClient.getInputStream();
		try {
			// For a page, the address read from it goes through startDownload again, which
			// overwrites url. isPage was taken beforehand, so this page still skips the install
			// and unzip below.
			if (url.endsWith(".html")) {
				startDownload(readDownloadUrl(inputStream));
			} else if (url.endsWith(".apk")) {
				fileName += ".apk";
				saveStream(inputStream, PathUtils.getVendorDir(), fileName);
			} else if (url.endsWith(".zip")) {
				fileName += ".zip";
				saveStream(inputStream, PathUtils.getFilesDir2(), fileName);
			}
		} catch (Exception e) {
			VendorLog.logException("vendor", e);
			Context appContext = AppContext.getContext();
			Toast.makeText(appContext, R.string.upgrade_download_error2,
					Toast.LENGTH_LONG).show();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					VendorLog.logException("vendor", e);
				}
			}
			// Also runs after a caught failure. Any non-apk address, whether .zip or another
			// ending, goes to openH5Package.
			if (!cancelled && !isPage) {

				if (url.endsWith(".apk")) {
					installApk();
				} else {
					openH5Package();
				}
			}
		}
	}

	private void installApk() {
		// Rebuilds the path that downloadFile saved to from url, so url must still hold the apk
		// address.
		File apkFile = new File(PathUtils.getVendorDir()
				+ hashName(url) + ".apk");
		if (!apkFile.exists()) {
			Context appContext = AppContext.getContext();
			Toast.makeText(appContext, R.string.upgrade_download_error,
					Toast.LENGTH_LONG).show();
		} else {

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			VCActivity.getCurrentActivity().startActivity(intent);
			if (openAfterDownload) {
				AppContext.exitApp();
			}
		}
	}

	private void openH5Package() {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		// Unpacks into an H5 folder next to the zip, then sends what 2; a failed unzip is only
		// logged and sends nothing.
		String srcFilePath = PathUtils.getFilesDir2()
				+ hashName(url) + ".zip";
		String descDir = PathUtils.getFilesDir2()
				+ "H5";
		try {
			ZipUtils.unzip(srcFilePath, descDir);
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		} catch (IOException e) {
			VendorLog.logException("vendor", e);
		}
	}

	/**
	 * Start.
	 * 
	 * @param address
	 *            the url
	 */
	public void start(String address, boolean openAfterDownload,
			Handler handler) {
		// The whole download and its follow-up step run before this returns; a non-null Handler is
		// needed because progress and unzip messages are sent to it.
		this.handler = handler;
		this.openAfterDownload = openAfterDownload;
		startDownload(address);
	}


	/**
	 * @param cancelled
	 *            the cancelled to set
	 */
	public void setCancelled(boolean cancelled) {
		// Stops saveStream at its next read and skips install or unzip; it stays set for later
		// downloads until cleared.
		this.cancelled = cancelled;
	}
}
