package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;

/**
 * A tap anywhere on the row root calls callback.clearMessages and does nothing else.
 */
class RootClickListener2 implements View.OnClickListener {
    final BaseConfig2 callback;
    final ImageMessageBinder binder;

    RootClickListener2(ImageMessageBinder imageMessageBinder, BaseConfig2 callback2) {
        this.binder = imageMessageBinder;
        this.callback = callback2;
    }

    @Override
    public void onClick(View v) {
        this.callback.clearMessages();
    }
}
