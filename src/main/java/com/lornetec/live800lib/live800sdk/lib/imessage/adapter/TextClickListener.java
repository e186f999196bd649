package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;

class TextClickListener implements View.OnClickListener {
    final TextMessageRenderer owner;
    final BaseConfig2 callback;

    TextClickListener(TextMessageRenderer textMessageRenderer, BaseConfig2 callback) {
        this.owner = textMessageRenderer;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Tapping a text row asks the callback to clear messages.
        this.callback.clearMessages();
    }
}
