/*
 * Lazily builds one process-wide pool of three worker threads and hands it out, so every upload
 * submitted through getExecutor shares those same three threads.
 */
package com.jalsalia.vendor.workorder.cache;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadExecutor {

    private ThreadPoolExecutor executor;
    private static UploadExecutor instance;

    private UploadExecutor() {
        super();
        // Core and maximum sizes are both 3 and the queue has no set bound, so a fourth task waits
        // in the queue instead of starting a new thread.
        executor =
                new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<Runnable>(),
                        Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
    }

    public static UploadExecutor getInstance() {
        if (instance == null) {
            synchronized (UploadExecutor.class) {
                if (instance == null) {
                    instance = new UploadExecutor();
                }
            }
        }
        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

}
