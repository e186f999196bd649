/*
 * Marks the session as no longer chatting, then opens EvaluateWebActivity with type 1, the same
 * extra ChatExitHandler uses when it shows the evaluation page.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Intent;

import com.lornetec.live800lib.session.SessionManager;

class OpenEvaluateRunnable implements Runnable {
    final LIVChatActivity activity;

    OpenEvaluateRunnable(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SessionManager.getSessionManagerInstance().setChatting(false);
        Intent intent = new Intent(activity, EvaluateWebActivity.class);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }
}
