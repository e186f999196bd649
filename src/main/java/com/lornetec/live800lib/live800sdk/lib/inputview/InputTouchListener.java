/*
 * On any touch of the chat input field, closes whatever panel is open and tells the panel
 * configuration through onPanelShow.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.view.MotionEvent;
import android.view.View;

class InputTouchListener implements View.OnTouchListener {
    final InputView1 inputView;

    InputTouchListener (final InputView1 inputView) {
        this.inputView = inputView;
    }

    @Override
    public boolean onTouch (final View v, final MotionEvent event) {

        // Type 3 makes setViewVisibilityForType close the open panel right away instead of posting
        // it.
        inputView.setViewVisibilityForType (3);
        inputView.config.onPanelShow ();
        // Returning false lets the text field still handle the touch, so it gains focus and places
        // the cursor.
        return false;
    }
}
