/*
 * Runs HTTP work on one shared pool, created lazily by the synchronized getInstance on the first
 * execute call.
 */
package com.lornetec.live800lib.http.thread;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Http请求线程池管理
 */
public class ThreadPoolManager {

    /**
     * Four core threads and at most eight. With an unbounded queue, ThreadPoolExecutor starts
     * threads beyond the core count only when the queue is full. Once four threads exist, new
     * tasks wait in the queue.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(
            4, 8,
            2000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque<>(), new HttpThreadFactory(this));
    private static ThreadPoolManager instance;

    public static void execute(Runnable runnable) {
        getInstance().executeRunnable(runnable);
    }

    private static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    private void executeRunnable(Runnable runnable) {
        // A null task is dropped without an error.
        if (runnable != null) {
            executor.execute(runnable);
        }
    }

    private ThreadPoolManager() {

    }
}
