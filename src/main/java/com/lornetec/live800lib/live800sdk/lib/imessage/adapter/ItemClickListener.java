package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

/**
 * item的点击事件
 */

class ItemClickListener implements View.OnClickListener {

    private ReceiveVideoMessageBinder owner;
    private BaseConfig listener;

    ItemClickListener(ReceiveVideoMessageBinder owner, BaseConfig listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any tap on the item closes the input panels through the config.
        listener.closePanels();
    }
}
