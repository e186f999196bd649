package com.lornetec.live800lib.live800sdk.ui.activity;

import android.widget.Toast;

import com.lornetec.live800sdk.R;

/**
 * The page reported the evaluation as sent: a short toast.
 */
class EvaluateSuccessRunnable implements Runnable {
    final EvaluateJsBridge bridge;

    EvaluateSuccessRunnable(EvaluateJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        Toast.makeText(bridge.activity, R.string.liv_evaluate_success, Toast.LENGTH_SHORT).show();
    }
}
