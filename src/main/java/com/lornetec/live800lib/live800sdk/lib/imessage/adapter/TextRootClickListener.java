package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

/**
 * A tap on the row root calls callback.closePanels. The binder reference is stored but not used
 * in the click.
 */
class TextRootClickListener implements View.OnClickListener {
    final BaseConfig callback;
    final TextMessageBinder messageBinder;

    TextRootClickListener(TextMessageBinder textMessageBinder, BaseConfig baseConfig) {
        this.messageBinder = textMessageBinder;
        this.callback = baseConfig;
    }

    @Override
    public void onClick(View v) {
        this.callback.closePanels();
    }
}
