package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;

/**
 * Handles a tap anywhere on an image row by clearing messages through the config.
 */
class RootClickListener4 implements View.OnClickListener {

    final ImageMessageBinder2 holder;


    final BaseConfig2 callback;

    RootClickListener4(ImageMessageBinder2 holder, BaseConfig2 callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.clearMessages();
    }
}
