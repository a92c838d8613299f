/*
 * Sends messages to android.util.Log at debug level, or at error level with the stack trace when
 * logThrowable gets a throwable. All formatting goes through one helper that never throws.
 */
package com.pridevik;

import android.util.Log;

/**
 * Default backend of Logger: android.util.Log under one tag.
 */
public class DefaultLoggerAdapter implements LoggerAdapter {

    private static final String TAG = "Logger";

    private String tag = TAG;

    @Override
    public LogEntry getLogger(final String loggerName) {
        // A null name falls back to the adapter's own tag.
        if (loggerName != null) {
            return new LogEntry(loggerName);
        }
        return new LogEntry(tag);
    }

    @Override
    public void logThrowable(final Throwable error, final String message, final Object... data) {
        String text = format(message, data);
        if (error == null) {
            Log.d(tag, text);
        } else {
            Log.e(tag, text, error);
        }
    }

    @Override
    public void logMessage(final String message) {
        Log.d(tag, String.valueOf(message));
    }

    @Override
    public void logFormatted(final String message, final Object... data) {
        Log.d(tag, format(message, data));
    }

    private static String format(final String message, final Object... data) {
        if (message == null) {
            return "null";
        }
        // Without arguments the message is logged as it is, so a literal % needs no escaping.
        if (data == null || data.length == 0) {
            return message;
        }
        try {
            return String.format(message, data);
        } catch (RuntimeException e) {
            return message;
        }
    }
}
