package com.lornetec.live800lib.live800sdk.ui.view.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Handles taps on ActionbarView1's back area. Its SimpleBackListener receives onCloseRequest when
 * one is set; otherwise the context is cast to Activity and finished, and that cast throws
 * ClassCastException for any other context.
 */
class SimpleBackClickListener implements View.OnClickListener {
    final ActionbarView1 actionbar;
    final Context context;

    SimpleBackClickListener(ActionbarView1 actionbarView1, Context context) {
        actionbar = actionbarView1;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (actionbar.listener != null) {
            actionbar.listener.onCloseRequest();
        } else {
            ((Activity) context).finish();
        }
    }
}
