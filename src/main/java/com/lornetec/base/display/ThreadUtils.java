/*
 * Runs tasks on the main thread or on a shared background pool. The pool and the main-thread
 * Handler live in one lazily created holder, which is built on the first call to any run method
 * and kept for the life of the process. runDelayed uses the background pool, so delayed tasks do
 * not run on the main thread.
 */
package com.lornetec.base.display;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    /**
     * @return 是否运行在主线程
     */
    public static boolean isMainThread() {
        // Compares the main looper's thread with the calling thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * @param runnable 打算运行在主线程上的任务
     */
    public static void runOnMainThread(Runnable runnable) {
        // The task is queued on the main looper and runs later, even when this is called from the
        // main thread.
        ExecutorHolder.getInstance().getMainHandler().post(runnable);
    }

    /**
     * @param runnable 需要在非UI线程运行的任务
     */
    public static void runInBackground(Runnable runnable) {
        // A ScheduledThreadPoolExecutor treats execute as a schedule with zero delay. With its two
        // core threads, at most two tasks run at once and the rest wait in the queue.
        ExecutorHolder.getInstance().getExecutor().execute(runnable);
    }

    /**
     * @param delayMillis 运行延迟时长
     * @param runnable    需要运行的任务
     */
    public static void runDelayed(long delayMillis, Runnable runnable) {
        ExecutorHolder.getInstance().getExecutor().schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }


    /**
     * 独立的Holder用以保持Handler的单例存在
     */
    private static class ExecutorHolder {
        private static ExecutorHolder instance;
        private Handler mainHandler;
        private ScheduledThreadPoolExecutor executor;

        private ExecutorHolder() {
            mainHandler = new Handler(Looper.getMainLooper());
            ThreadFactory factory = new ThreadFactory() {
                private final AtomicInteger threadCounter = new AtomicInteger(1);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    // Threads are named ThreadCore-1, ThreadCore-2 and so on. The counter belongs
                    // to this factory, and only one holder, and so one factory, is ever made.
                    return new Thread(r, "ThreadCore-" + threadCounter.getAndIncrement());
                }
            };
            executor = new ScheduledThreadPoolExecutor(2, factory);

            executor.allowsCoreThreadTimeOut();
        }

        /**
         * synchronized ensures the holder is created once, even when several threads make their
         * first call at the same time.
         */
        private static synchronized ExecutorHolder getInstance() {
            if (instance == null) {
                instance = new ExecutorHolder();
            }
            return instance;
        }

        private Handler getMainHandler() {
            return mainHandler;
        }

        private ScheduledThreadPoolExecutor getExecutor() {
            return executor;
        }
    }
}
