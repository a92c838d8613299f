package com.pridevik;

import android.util.Log;

/**
 * A named logger returned by Logger.getLogger: writes to android.util.Log under its name.
 */
public class LogEntry {

    private final String name;

    public LogEntry(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void log(final String message) {
        Log.d(name, String.valueOf(message));
    }
}
