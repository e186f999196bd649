/*
 * Runs work off the main thread: execute queues a task on one background HandlerThread, whose
 * handler calls compute, parks the value in a synchronized map keyed by the task, and posts the
 * task to a main-looper handler that reads the value back, passes it to onResult and drops the
 * entry. That map is the only state the two threads share. getInstance rebuilds the singleton
 * whenever the worker thread has stopped, and compute() stops it and discards results not yet
 * delivered.
 */
package com.lornetec.saas.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 使用方式:
 * 新建一个task的实例，其中Result是compute方法的返回值的类型，这个值会在onResult方法中被使用
 * <p>
 * BackgroundTaskManager.Task<String> backgroundTask = new BackgroundTaskManager.Task<String>() {
 * {@literal @}Override
 * public String compute() {
 * return backgroundRun();
 * }
 * <p>
 * {@literal @}Override
 * public void onResult(String result) {
 * updateUi(result);
 * }
 * };
 * BackgroundTaskManager.getInstance().execute(backgroundTask);
 */

@SuppressWarnings("WeakerAccess")
public class BackgroundTaskManager {
    /**
     * Created when the class loads, so the worker thread starts on first use; getInstance may
     * replace it later.
     */
    private static BackgroundTaskManager instance = new BackgroundTaskManager();
    private WorkerHandler workerHandler;
    private ResultHandler mainHandler;
    /**
     * Static so getInstance can check whether the current instance's thread still runs; compute()
     * sets it to null to force a rebuild.
     */
    private static HandlerThread workerThread;
    /**
     * Written on the worker thread and read and removed on the main thread, hence the synchronized
     * wrapper. Entries are keyed by the task's equals/hashCode, so one task instance run twice
     * before its first result arrives shares a single entry.
     */
    private Map<Task, Object> results = Collections.synchronizedMap(new HashMap<Task, Object>(16));

    //后台任务接口
    public interface Task<Result> {
        //要求实现类的compute方法返回值和onResult的参数类型一致
        //此方法运行在后台线程
        Result compute();

        //当compute方法返回，这个方法会被调用，此方法执行在主线程
        void onResult(Result result);
    }

    /**
     * The thread is started before its looper is requested; getLooper waits until the thread has
     * prepared one.
     */
    private BackgroundTaskManager() {
        workerThread = new HandlerThread("AsyncTask");
        workerThread.start();
        workerHandler = new WorkerHandler(workerThread.getLooper());
        mainHandler = new ResultHandler(Looper.getMainLooper());
    }

    /**
     * Synchronized so callers racing after a stop build only one replacement. An instance fetched
     * before compute() still posts to the stopped looper, so fetch it again rather than keeping
     * it.
     */
    public static synchronized BackgroundTaskManager getInstance() {
        if (workerThread == null || !workerThread.isAlive()) {
            instance = new BackgroundTaskManager();
        }
        return instance;
    }

    /**
     * 在后台线程执行task的compute方法，然后在主线程调用onResult方法
     *
     * @param task 任务接口，不可以为空
     * @see Task
     */
    public <Result> void execute(@NonNull Task<Result> task) {
        // what = 1 tells WorkerHandler to run compute; the task itself travels in obj.
        Message message = workerHandler.obtainMessage();
        message.obj = task;
        message.what = 1;
        message.sendToTarget();
    }

    /**
     * 停止后台线程并清空未处理的结果
     */
    @SuppressLint("ObsoleteSdkInt")
    public void compute() {
        // Once the thread has been cleared, further calls do nothing.
        if (workerThread == null) {
            return;
        }
        // quitSafely lets messages already due finish before stopping; quit discards every pending
        // message, including queued tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            workerThread.quitSafely();
        } else {
            workerThread.quit();
        }
        workerThread = null;
        // A result whose main-thread message is still queued is dropped here, so that onResult
        // receives null.
        results.clear();
    }

    private class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            }
            Task task = (Task) msg.obj;
            switch (msg.what) {
                case 1:
                    // The value is stored before the main-thread message is sent, because
                    // ResultHandler reads it back from the map.
                    Object result = task.compute();
                    results.put(task, result);
                    Message toMain = mainHandler.obtainMessage();
                    toMain.obj = task;
                    toMain.what = 1;
                    toMain.sendToTarget();
                    break;
                case 2:
                    task.onResult(results.get(task));
                    results.remove(task);
                    break;
                default:
                    break;
            }
        }
    }

    private class ResultHandler extends Handler {
        ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null || msg.obj == null) {
                return;
            }
            Task task = (Task) msg.obj;
            switch (msg.what) {
                case 1:
                    //onResult 方法执行在主线程
                    task.onResult(results.get(task));
                    // Removing the entry after delivery keeps the map from growing with finished
                    // tasks.
                    results.remove(task);
                    break;
                case 2:
                    //compute 方法执行在主线程，结果交给后台线程处理
                    Object result = task.compute();
                    if (workerThread == null || !workerThread.isAlive()) {
                        return;
                    }
                    results.put(task, result);
                    Message toWorker = workerHandler.obtainMessage();
                    toWorker.obj = task;
                    toWorker.what = 2;
                    toWorker.sendToTarget();
                    break;
                default:
                    break;
            }
        }
    }
}
