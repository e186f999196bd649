/*
 * Swaps the third button's background between its pressed, active and normal images while a finger
 * is down and lifted, but only when the input text is empty and the view is not in robot mode.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.inputview.panel.PanelTab;

class ButtonTouchListener implements View.OnTouchListener {

    final PanelTab buttonConfig;
    final InputView1 inputView;

    ButtonTouchListener (final InputView1 inputView, final PanelTab buttonConfig) {

        this.inputView = inputView;
        this.buttonConfig = buttonConfig;
    }

    @Override
    public boolean onTouch (final View v, final MotionEvent motionEvent) {

        // Only press and release are handled; move and cancel fall through and leave the
        // background as it is.
        switch (motionEvent.getAction ()) {
            case MotionEvent.ACTION_DOWN:
                String content = inputView.getInputViewContent ();
                // Non-empty text means the button is showing the send look, so its background is
                // left alone.
                if (!TextUtils.isEmpty (content)) {
                    return false;
                }

                // In robot mode the send look is kept, so the pressed image is not applied.
                if (!inputView.robot)
                    inputView.thirdView.setBackgroundResource (buttonConfig.getPressedResource ());
                break;
            case MotionEvent.ACTION_UP:
                String text = inputView.getInputViewContent ();
                if (!TextUtils.isEmpty (text)) {
                    return false;
                }

                if (!inputView.robot) {
                    // On release the background follows the tab's selection state: active when
                    // selected, otherwise normal.
                    if (buttonConfig.isSelected ()) {
                        inputView.thirdView.setBackgroundResource (buttonConfig.getActiveResource ());
                    } else {
                        inputView.thirdView.setBackgroundResource (buttonConfig.getNormalResource ());
                    }
                }

                break;
        }

        // Always returns false so the view still processes the touch and its click listener fires
        // after release.
        return false;
    }
}
