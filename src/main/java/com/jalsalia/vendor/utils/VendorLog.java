/*
 * Controls logcat output and an optional append-only log file with two static flags. Nothing is
 * logged unless enabled is true, and the file is written only when writeToFile is also true and
 * external storage is mounted. Each level method writes to the file first and then returns Log's
 * result; it returns 0 when logging is disabled or when tag or msg is null.
 */
package com.jalsalia.vendor.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

public class VendorLog {

	/**
	 * Defaults to false, so in this state every method returns 0 (or " ") and produces no output.
	 */
	private static boolean enabled = false;

	private static boolean writeToFile = false;

	public static int logException(String tag, String msg, Throwable tr) {
		if (enabled) {
			if (tag != null && msg != null) {
				// tr must be non-null here, since its message is read directly.
				writeToFile(tag, msg + " " + tr.getMessage());
				return Log.e(tag, msg, tr);
			}
		}
		return 0;
	}

	public static int logException(String tag, Throwable tr) {
		if (enabled) {
			if (tag != null) {
				writeToFile(tag, getStackTrace(tr));
				return Log.e(tag, getStackTrace(tr));
			}
		}
		return 0;
	}

	public static String getStackTrace(Throwable tr) {
		if (enabled) {
			return Log.getStackTraceString(tr);
		}
		// Returns a single space, not null, when logging is off.
		return " ";
	}

	public static void writeToFile(String tag, String msg) {
		if (!writeToFile) {
			return;
		}
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		Date today = new Date();
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		// Each entry becomes one line: medium-format date and time, tag, then message.
		msg = dateFormat.format(today) + " " + tag + ": " + msg + "\n";
		
		String dir = PathUtils.getExternalDir();
		File logFile = new File(dir + "/vendor_Log.log");
		if (!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				logException("vendor", e);
			}
		}

		try {
			// The file is opened in append mode and closed after each entry, so every call reopens
			// it.
			BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true), 512);
			buf.write(msg);
			buf.close();
		} catch (IOException ioe) {
			logException("vendor", ioe);
		} catch (OutOfMemoryError oome) {
			logException("vendor", oome);
		}
	}

	public static int debug(String tag, String msg) {
		if (enabled) {
			if (tag != null && msg != null) {
				writeToFile(tag, msg);
				return Log.d(tag, msg);
			}
		}
		return 0;
	}

	public static int info(String tag, String msg) {
		if (enabled) {
			if (tag != null && msg != null) {
				writeToFile(tag, msg);
				return Log.i(tag, msg);
			}
		}
		return 0;
	}

	public static int warn(String tag, String msg) {
		if (enabled) {
			if (tag != null && msg != null) {
				writeToFile(tag, msg);
				return Log.w(tag, msg);
			}
		}
		return 0;
	}

	public static int error(String tag, String msg) {
		if (enabled) {
			if (tag != null && msg != null) {
				writeToFile(tag, msg);
				return Log.e(tag, msg);
			}
		}
		return 0;
	}
}
