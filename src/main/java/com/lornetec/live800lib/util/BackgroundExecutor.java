package com.lornetec.live800lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread and hands results back to it.
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    /**
     * doInBackground on the worker thread, then onResult on the main thread.
     */
    public void execute(final CompressCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = callback.doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    /**
     * A plain task (a toast) runs on the main thread.
     */
    public void execute(Runnable task) {
        mainHandler.post(task);
    }
}
