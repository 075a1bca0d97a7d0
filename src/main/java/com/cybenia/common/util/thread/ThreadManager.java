/*
 * Process-wide executor for background work.
 */
package com.cybenia.common.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();
    /**
     * Cached pool: idle threads are reused, and a new thread is made whenever none is free, with
     * no upper limit.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
