package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;

/**
 * Click handler with no message state; every click asks the config to clear messages.
 */
class RootClickListener5 implements View.OnClickListener{
    final TextMessageBinder2 binder;
    final BaseConfig2 config;
    RootClickListener5(TextMessageBinder2 binder, BaseConfig2 callback2){
        this.binder=binder;
        this.config=callback2;
    }
    @Override
    public void onClick(View v) {
        config.clearMessages();
    }
}
