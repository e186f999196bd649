/*
 * Handles a close request from the evaluation screen's action bar by finishing activities through
 * the SessionManager singleton.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.session.SessionManager;
import com.lornetec.live800lib.live800sdk.ui.view.actionbar.SimpleBackListener;

class EvaluateCloseListener implements SimpleBackListener {
    final EvaluateWebActivity activity;

    EvaluateCloseListener(EvaluateWebActivity evaluateWebActivity) {
        activity = evaluateWebActivity;
    }

    @Override
    public void onCloseRequest() {
        // Type 2 closes only the evaluation activities, and any other type finishes all
        // activities.
        if (activity.type == 2) {
            SessionManager.getSessionManagerInstance().finishEvaluateActivities();
            return;
        }
        SessionManager.getSessionManagerInstance().finishAll();
    }
}
