/*
 * Runnable posted to the main thread that hands the response body and listener to
 * ConnectManager.handleConfigResponse for parsing.
 */
package com.lornetec.live800lib.chatclose;

class ConfigSuccessTask implements Runnable {
    final ConfigRequestCallback callback;
    final String response;

    ConfigSuccessTask(ConfigRequestCallback callback, String jsonResponse) {
        this.callback = callback;
        this.response = jsonResponse;
    }

    @Override
    public void run() {
        callback.manager.handleConfigResponse(response, callback.listener);
    }
}
