/*
 * Touch listener tied to an InputView1 that looks at down and up actions without acting on them.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.view.MotionEvent;
import android.view.View;

class EmptyTouchListener implements View.OnTouchListener {
    final InputView1 inputView;

    EmptyTouchListener(InputView1 inputView1) {
        this.inputView = inputView1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }
}
