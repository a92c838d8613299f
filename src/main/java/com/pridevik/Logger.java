package com.pridevik;

public final class Logger {

    /**
     * Shared by every static method below and replaced on each getLogger call, so later log calls
     * go to the newest adapter.
     */
    private static LoggerAdapter delegate = new DefaultLoggerAdapter();

    private Logger() {
    }

    /**
     * Adapter state never survives a getLogger call, and the name only reaches the returned entry,
     * not the static log methods.
     */
    public static LogEntry getLogger(final String className) {
        //a new adapter is created on every call
        delegate = new DefaultLoggerAdapter();

        return delegate.getLogger(className);
    }

    /**
     * Used to log messages
     *
     * @param message The message to print
     * @param object  Optional parameters to include in the message
     */
    public static void log(final String message, final Object... object) {

        //Pass the message down to the adapter without a throwable
        delegate.logThrowable(null, message, object);
    }

    /**
     * Used to log debug messages
     *
     * @param message The message to print
     * @param object  Optional parameters to include in the message
     */
    public static void debug(final String message, final Object... object) {
        delegate.logFormatted(message, object);
    }

    /**
     * Used to log messages with a throwable
     *
     * @param error   A throwable item
     * @param message The message to print
     * @param object  Optional parameters to include in the message
     */
    public static void logThrowable(final Throwable error, final String message, final Object... object) {

        //Pass the error down to the adapter
        delegate.logThrowable(error, message, object);
    }

    /**
     * Used to log untouched plain message
     *
     * @param message The message to print
     */
    public static void logMessage(final String message) {

        //Pass the message down to the adapter
        delegate.logMessage(message);
    }

    /**
     * Used to log messages in format
     *
     * @param format The message format for printing
     * @param args   The message args to print
     */
    public static void logFormatted(final String format, final Object... args) {

        //Pass the message down to the adapter
        delegate.logFormatted(format, args);
    }


}
