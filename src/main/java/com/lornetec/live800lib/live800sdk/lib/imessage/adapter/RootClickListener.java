package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

class RootClickListener implements View.OnClickListener {

    private AudioMessageBinder owner;
    private BaseConfig listener;

    RootClickListener(AudioMessageBinder owner, BaseConfig listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Tapping the root of an audio item closes the input panels through the config.
        listener.closePanels();
    }
}
