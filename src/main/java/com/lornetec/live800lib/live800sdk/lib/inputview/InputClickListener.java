/*
 * Click listener that records 1 as the input view's last type, then passes the click on to the tab
 * handler of its first button config.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.view.View;

class InputClickListener implements View.OnClickListener {
    final InputView1 inputView;

    InputClickListener(InputView1 inputView1) {
        this.inputView = inputView1;
    }

    @Override
    public void onClick(View v) {
        inputView.lastType = 1;
        inputView.firstButtonConfig.onTabClick();
    }
}
