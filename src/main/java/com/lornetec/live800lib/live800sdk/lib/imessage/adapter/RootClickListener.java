package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;

class RootClickListener implements View.OnClickListener {

    private AudioMessageBinder owner;
    private BaseConfig2 listener;

    RootClickListener(AudioMessageBinder owner, BaseConfig2 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Tapping the root of an audio item clears the message list through the config.
        listener.clearMessages();
    }
}
