package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;

/**
 * item的点击事件
 */

class ItemClickListener implements View.OnClickListener {

    private ImageMessageBinder3 owner;
    private BaseConfig2 listener;

    ItemClickListener(ImageMessageBinder3 owner, BaseConfig2 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any tap on the item clears the message list through the config.
        listener.clearMessages();
    }
}
