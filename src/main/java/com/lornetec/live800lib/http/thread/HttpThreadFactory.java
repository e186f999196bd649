/*
 * Creates the threads for ThreadPoolManager's pool, naming them "http-thread-1", "http-thread-2"
 * and so on.
 */
package com.lornetec.live800lib.http.thread;

import android.support.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class HttpThreadFactory implements ThreadFactory {

    /**
     * Atomic so that threads created at the same time still get distinct numbers.
     */
    private final AtomicInteger threadNumber;
    final ThreadPoolManager manager;

    HttpThreadFactory(ThreadPoolManager manager) {
        this.manager = manager;
        threadNumber = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        return new Thread(runnable, "http-thread-" + threadNumber.getAndIncrement());
    }

}
