package com.pridevik;

/**
 * Backend behind Logger's static methods. Logger.log passes a null error, so logThrowable has to
 * accept a null throwable.
 */
public interface LoggerAdapter {

    /**
     * Creates an internal logger
     *
     * @param loggerName Name of the logger to create
     * @return The logger entry used to log
     */
    LogEntry getLogger(final String loggerName);

    /**
     * Log a message with a throwable
     *
     * @param error   A throwable item
     * @param message The message to log
     * @param data    Optional message params
     */
    void logThrowable(final Throwable error, final String message, final Object... data);

    /**
     * Log a plain message
     *
     * @param message The message to log
     */
    void logMessage(final String message);

    /**
     * Logs a formatted message
     *
     * @param message The message to log
     * @param data    The objects to include
     */
    void logFormatted(final String message, final Object... data);


}
