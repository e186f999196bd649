package com.lornetec.live800lib.live800sdk.ui.view.actionbar;

import android.view.View;

/**
 * Forwards taps on ActionbarView's info area to its SwitchListener, read at click time; the tap is
 * ignored when none is set.
 */
class InfoClickListener implements View.OnClickListener {
    final ActionbarView actionbar;

    InfoClickListener(ActionbarView actionbarView) {
        actionbar = actionbarView;
    }

    @Override
    public void onClick(View v) {
        if (actionbar.switchListener != null) {
            actionbar.switchListener.onSwitch();
        }
    }
}
