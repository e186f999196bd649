/*
 * Receives connect results from the SDK and hands each one to the UI thread as a runnable, so the
 * chat view is only touched on the main thread whatever thread the callback arrives on.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.app.Activity;

import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVConnectListener;

class ConnectResultListener implements LIVConnectListener {
    ConnectResultListener(MessageSender parent, Callback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    final MessageSender parent;
    final Callback callback;

    @Override
    public void onConnectSuccess(int status) {
        ((Activity) parent.chatView.getContext()).runOnUiThread(new ConnectSuccessRunnable(this, status));
    }

    @Override
    public void onConnectError(LIVError livError) {
        ((Activity) parent.chatView.getContext()).runOnUiThread(new ConnectErrorRunnable(this, livError));
    }
}
