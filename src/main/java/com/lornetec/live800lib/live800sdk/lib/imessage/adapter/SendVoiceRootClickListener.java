/*
 * Click handler for the root view of a voice row; each tap calls closePanels on the config it was
 * built with, and does nothing else.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

class SendVoiceRootClickListener implements View.OnClickListener {
    final BaseConfig callback;
    final AudioMessageRenderer owner;

    /**
     * Stores both arguments as given with no null check, so a null callback fails only when the
     * row is tapped.
     */
    SendVoiceRootClickListener(AudioMessageRenderer owner, BaseConfig callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Tapping the row asks the callback to close the input panels.
        this.callback.closePanels();
    }
}
