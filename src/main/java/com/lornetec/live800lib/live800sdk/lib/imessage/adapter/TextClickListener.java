package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

class TextClickListener implements View.OnClickListener {
    final TextMessageRenderer owner;
    final BaseConfig callback;

    TextClickListener(TextMessageRenderer textMessageRenderer, BaseConfig callback) {
        this.owner = textMessageRenderer;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Tapping a text row asks the callback to close the input panels.
        this.callback.closePanels();
    }
}
