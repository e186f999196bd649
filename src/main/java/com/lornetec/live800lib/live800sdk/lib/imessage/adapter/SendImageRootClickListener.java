package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

/**
 * A tap anywhere on the row root calls callback.closePanels and does nothing else.
 */
class SendImageRootClickListener implements View.OnClickListener {
    final BaseConfig callback;
    final ImageMessageBinder binder;

    SendImageRootClickListener(ImageMessageBinder imageMessageBinder, BaseConfig callback2) {
        this.binder = imageMessageBinder;
        this.callback = callback2;
    }

    @Override
    public void onClick(View v) {
        this.callback.closePanels();
    }
}
