package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

/**
 * A tap on the row root calls callback.closePanels. The stored binder is not used in the click.
 */
class FileRootClickListener implements View.OnClickListener {
    final BaseConfig callback;
    final SendVideoMessageBinder binder;

    FileRootClickListener(SendVideoMessageBinder imageMessageBinder, BaseConfig callback2) {
        this.binder = imageMessageBinder;
        this.callback = callback2;
    }

    @Override
    public void onClick(View v) {
        this.callback.closePanels();
    }
}
