/*
 * Runs submitted tasks one at a time, in submission order, on a single shared background thread.
 * The one instance is created when the class loads, and all callers share it.
 */
package com.jalsalia.vendor.message.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台执行单线程
 *
 */
public class BackgroundTaskRunner {

    private static BackgroundTaskRunner instance = new BackgroundTaskRunner();
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private BackgroundTaskRunner(){}

    public static BackgroundTaskRunner getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
