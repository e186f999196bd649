package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;

/**
 * Receives a string result from the related-issues view and hands it to the config's setStatus.
 */
class LinkCallbackListener implements Issue {
    final ReceiveTextMessageBinder binder;
    final BaseConfig config;
    LinkCallbackListener(ReceiveTextMessageBinder binder, BaseConfig baseConfig2){
        this.binder=binder;
        this.config=baseConfig2;
    }
    @Override
    public void onResult(String s) {
        config.setStatus(s);
    }
}
