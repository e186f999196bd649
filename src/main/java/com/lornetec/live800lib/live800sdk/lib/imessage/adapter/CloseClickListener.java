package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

/**
 * Click handler that carries no message state; every click just asks the config to close the input panels.
 */
class CloseClickListener implements View.OnClickListener{
    final CardMessageBinder adapter;
    final BaseConfig config;
    CloseClickListener(CardMessageBinder binder, BaseConfig callback2){
        this.adapter=binder;
        this.config=callback2;
    }
    @Override
    public void onClick(View v) {
        config.closePanels();
    }
}
