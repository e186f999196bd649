/*
 * Exposes evaluateStatus to the evaluation web page's JavaScript, posting a success or failure
 * runnable to the UI thread and then finishing activities.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.webkit.JavascriptInterface;

import com.lornetec.live800lib.session.SessionManager;

class EvaluateJsBridge {
    final EvaluateWebActivity activity;

    public EvaluateJsBridge(EvaluateWebActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void evaluateStatus(final int status, String extra) {
        if (status == 200) {
            activity.runOnUiThread(new EvaluateSuccessRunnable(this));
        } else {
            activity.runOnUiThread(new EvaluateFailRunnable(this));
        }
        // The type check is the reverse of the close listener's: type 1 finishes everything, other
        // types only the evaluation activities. The extra argument is ignored.
        if (activity.type == 1) {
            SessionManager.getSessionManagerInstance().finishAll();
        } else {
            SessionManager.getSessionManagerInstance().finishEvaluateActivities();
        }
    }
}
