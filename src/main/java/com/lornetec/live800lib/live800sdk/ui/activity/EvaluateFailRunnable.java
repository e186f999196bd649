package com.lornetec.live800lib.live800sdk.ui.activity;

import android.widget.Toast;

import com.lornetec.live800sdk.R;

/**
 * The page reported the evaluation as failed: a short toast.
 */
class EvaluateFailRunnable implements Runnable {
    final EvaluateJsBridge bridge;

    EvaluateFailRunnable(EvaluateJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        Toast.makeText(bridge.activity, R.string.liv_evaluate_failed, Toast.LENGTH_SHORT).show();
    }
}
