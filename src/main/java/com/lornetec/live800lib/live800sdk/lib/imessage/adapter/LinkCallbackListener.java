package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;

/**
 * Receives a string result from the related-issues view and hands it to the config's sendText.
 */
class LinkCallbackListener implements Issue {
    final ReceiveTextMessageBinder binder;
    final BaseConfig config;
    LinkCallbackListener(ReceiveTextMessageBinder binder, BaseConfig config){
        this.binder=binder;
        this.config=config;
    }
    @Override
    public void onResult(String s) {
        config.sendText(s);
    }
}
