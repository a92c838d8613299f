package com.jalsalia.vendor.utils;

import android.os.Environment;

import com.jalsalia.vendor.app.AppContext;

import java.io.File;

public class PathUtils {

	/**
	 * Returns null when external storage is not mounted, so callers must handle a null base path.
	 */
	public static String getExternalDir() {
		String dir = null;
		if (isExternalMounted()) {
			dir = Environment.getExternalStorageDirectory().getPath();
		}
		return dir;
	}

	public static String getFileNameForUrl(String url) {
		String filename = null;
		if (url != null) {
			int dotIndex = url.lastIndexOf(".");
			if (dotIndex != -1) {
				String suffix = url.substring(dotIndex);
				if (".png".equalsIgnoreCase(suffix) || ".jpg".equalsIgnoreCase(suffix) || ".jpeg".equalsIgnoreCase(suffix)
						|| ".gif".equalsIgnoreCase(suffix) || ".bmp".equalsIgnoreCase(suffix)) {
					filename = String.valueOf(url.hashCode()) + suffix;
				}
				else {
					filename = String.valueOf(url.hashCode()) + ".null";
				}
			}
			else {
				filename = String.valueOf(url.hashCode()) + ".null";
			}
		}
		return filename;
	}

	/**
	 * 确认目录存在
	 */
	private static void ensureDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static boolean isExternalMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());// 看SD是否可用
	}

	/**
	 * Ends with the separator, so prefixing a root such as "/sdcard/" yields a directory path that
	 * ends in "/".
	 */
	private static final String attachmentDir = "Vendor/attachments" + File.separator;

	/**
	 * 获取图片的存放目录
	 */
	public static String getImagesDir() {
		String imagesDir = "/data/data/com.jalsalia.vendor/Vendor/.Images/";
		try {
			if (isExternalMounted()) {
				imagesDir = "/sdcard/Vendor/.Images/";
			}
			else {
				imagesDir = "/data/data/com.jalsalia.vendor/Vendor/.Images/";
			}
		}
		catch (Exception exception) {
		}
		ensureDir(imagesDir);
		return imagesDir;
	}

	public static String getFilesDir2() {
		String filesDir = AppContext.getInstance().getFilesDir().getPath() + "/";
		ensureDir(filesDir);
		return filesDir;
	}

	public static String getVendorDir() {
		String vendorDir = "/sdcard/Vendor/";
		ensureDir(vendorDir);
		return vendorDir;
	}

	public static String getAttachmentsDir() {
		String attachmentsDir;
		try {
			if (isExternalMounted()) {
				attachmentsDir = "/sdcard/" + PathUtils.attachmentDir;
			}
			else {
				attachmentsDir = "/data/data/com.jalsalia.vendor/" + PathUtils.attachmentDir;
			}
		}
		catch (Exception exception) {
			attachmentsDir = "/data/data/com.jalsalia.vendor/" + PathUtils.attachmentDir;
		}
		ensureDir(attachmentsDir);
		return attachmentsDir;
	}

}
