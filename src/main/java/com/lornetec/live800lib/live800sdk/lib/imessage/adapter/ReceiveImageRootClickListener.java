package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

/**
 * Handles a tap anywhere on an image row by closing the input panels through the config.
 */
class ReceiveImageRootClickListener implements View.OnClickListener {

    final ReceiveImageMessageBinder holder;


    final BaseConfig callback;

    ReceiveImageRootClickListener(ReceiveImageMessageBinder holder, BaseConfig callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.closePanels();
    }
}
