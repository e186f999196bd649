/*
 * Runnable that ConnectResultListener posts to the UI thread when connecting fails. It hides the
 * waiting progress indicator and shows the error's message as a short toast.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.widget.Toast;

import com.lornetec.live800lib.live800sdk.error.LIVError;

class ConnectErrorRunnable implements Runnable {
    ConnectErrorRunnable(ConnectResultListener parent, LIVError error) {
        this.parent = parent;
        this.error = error;
    }

    final ConnectResultListener parent;
    final LIVError error;

    @Override
    public void run() {
        // 影藏等待连接的进度框
        parent.parent.chatView.hideProgress();
        Toast.makeText(parent.parent.chatView.getContext(), error.getErrorMsg(), Toast.LENGTH_SHORT).show();
    }
}
