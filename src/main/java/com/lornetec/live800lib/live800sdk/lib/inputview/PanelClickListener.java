/*
 * Click listener for a panel tab: sets the input view's last type to 2, applies visibility state
 * 5, and then lets the tab run its own click handling.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.inputview.panel.PanelTab;

class PanelClickListener implements View.OnClickListener {
    final InputView1 inputView;
    final PanelTab tab;

    PanelClickListener(InputView1 inputView1, PanelTab tab) {
        this.inputView = inputView1;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        inputView.lastType = 2;
        inputView.setViewVisibilityForType(5);
        tab.onTabClick();
    }
}
