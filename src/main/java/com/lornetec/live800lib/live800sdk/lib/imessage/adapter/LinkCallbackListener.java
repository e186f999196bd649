package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;

/**
 * Receives a string result from the related-issues view and hands it to the config's setStatus.
 */
class LinkCallbackListener implements Issue {
    final TextMessageBinder2 binder;
    final BaseConfig2 config;
    LinkCallbackListener(TextMessageBinder2 binder, BaseConfig2 baseConfig2){
        this.binder=binder;
        this.config=baseConfig2;
    }
    @Override
    public void onResult(String s) {
        config.setStatus(s);
    }
}
