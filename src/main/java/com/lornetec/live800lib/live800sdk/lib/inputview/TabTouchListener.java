/*
 * Gives the input view's second view press feedback from a tab's background resources. Touch down
 * shows the pressed background, and touch up shows either the normal or the active background,
 * depending on textMode.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.view.MotionEvent;
import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.inputview.panel.PanelTab;

class TabTouchListener implements View.OnTouchListener {
    final InputView1 inputView;
    final PanelTab tab;

    TabTouchListener(InputView1 inputView1, PanelTab tab) {
        this.inputView = inputView1;
        this.tab = tab;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                inputView.secondView.setBackgroundResource(tab.getPressedBackgroundRes());
                break;
            case MotionEvent.ACTION_UP:
                // When textMode is true the normal background returns; otherwise the active one
                // shows, so the look after release follows the current mode.
                inputView.secondView.setBackgroundResource(inputView.textMode?tab.getNormalBackgroundRes():tab.getActiveBackgroundRes());
                break;
            default:
                break;
        }
        // Because the event is not consumed, click listeners on the same view still fire.
        return false;
    }
}
