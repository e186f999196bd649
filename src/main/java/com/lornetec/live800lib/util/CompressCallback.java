package com.lornetec.live800lib.util;

/**
 * Work for BackgroundExecutor: doInBackground runs on a worker thread, onResult on the main thread
 * with its result.
 */
public interface CompressCallback {

    Object doInBackground();

    void onResult(Object result);
}
