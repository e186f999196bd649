/*
 * Runnable posted to the main thread that reports a failed config request to
 * ConnectManager.onConfigFailure, along with the request's listener.
 */
package com.lornetec.live800lib.chatclose;

class ConfigErrorTask implements Runnable {
    final ConfigRequestCallback callback;
    final Exception error;

    ConfigErrorTask(ConfigRequestCallback callback, Exception e) {
        this.callback = callback;
        this.error = e;
    }

    @Override
    public void run() {
        callback.manager.onConfigFailure(error, callback.listener);
    }
}
