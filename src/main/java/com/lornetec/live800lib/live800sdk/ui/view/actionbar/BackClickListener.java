/*
 * Handles taps on ActionbarView's back area by calling its BackListener's onBack when one is set,
 * and otherwise finishing the context as an Activity.
 */
package com.lornetec.live800lib.live800sdk.ui.view.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ActionbarView actionbar;
    final Context context;

    BackClickListener(ActionbarView actionbarView, Context context) {
        actionbar = actionbarView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (actionbar.listener != null) {
            actionbar.listener.onBack();
        } else {
            ((Activity) context).finish();
        }
    }
}
