package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

/**
 * Click handler with no message state; every click asks the config to close the input panels.
 */
class ReceiveTextRootClickListener implements View.OnClickListener{
    final ReceiveTextMessageBinder binder;
    final BaseConfig config;
    ReceiveTextRootClickListener(ReceiveTextMessageBinder binder, BaseConfig callback2){
        this.binder=binder;
        this.config=callback2;
    }
    @Override
    public void onClick(View v) {
        config.closePanels();
    }
}
