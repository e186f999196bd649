/*
 * Receives the raw result of the user-config HTTP request and posts the outcome to
 * ConnectManager's main-thread handler, so parsing and listener callbacks run on the main thread.
 */
package com.lornetec.live800lib.chatclose;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.listener.LIVGetUserConfigListener;
import com.lornetec.live800lib.network.TextListener;

class ConfigRequestCallback implements TextListener {
    final ConnectManager manager;
    final String timestamp;
    final LIVGetUserConfigListener listener;

    ConfigRequestCallback(ConnectManager manager, String timestamp, LIVGetUserConfigListener callback) {
        this.manager = manager;
        this.timestamp = timestamp;
        this.listener = callback;
    }

    @Override
    public void onError(int responseCode, Exception e) {
        manager.mainHandler.post(new ConfigErrorTask(this, e));
    }

    @Override
    public void onResult(String jsonResponse) {
        // Records the time that was captured before sending, and only when a response body
        // arrives; fetchUserConfig sends it back as lastGetInfoTime on the next request.
        ChatData.getInstance().setLastGetInfoTime(timestamp);
        manager.mainHandler.post(new ConfigSuccessTask(this, jsonResponse));
    }
}
