package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;

class RootClickListener3 implements View.OnClickListener {
    final BaseConfig2 callback;
    final AudioMessageRenderer owner;

    RootClickListener3(AudioMessageRenderer owner, BaseConfig2 callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Tapping the row asks the callback to clear messages.
        this.callback.clearMessages();
    }
}
