/*
 * Handles a click on the input bar's third button: it marks the last action as type 3, activates
 * the button's panel tab, and switches the button to its active background when the tab ends up
 * selected.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.inputview.panel.PanelTab;

class ButtonClickListener implements View.OnClickListener {

    final PanelTab buttonConfig;
    final InputView1 inputView;

    ButtonClickListener (final InputView1 inputView, final PanelTab buttonConfig) {

        this.inputView = inputView;
        this.buttonConfig = buttonConfig;
    }

    @Override
    public void onClick (final View v) {

        // Recorded so hideCurrentPanel knows the last action came from this button and skips
        // restoring the first button's background.
        inputView.lastType = 3;

        buttonConfig.activate ();

        // Activating may leave the tab unselected; then the background is left as the touch
        // listener set it.
        if (!buttonConfig.isSelected ()) return;

        inputView.thirdView.setBackgroundResource (buttonConfig.getActiveResource ());
    }
}
