package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;

/**
 * Forwards a tapped card question to setStatus on the config.
 */
class CardIssueListener implements Issue {


    final CardMessageBinder holder;


    final BaseConfig2 callback;

    CardIssueListener(CardMessageBinder holder, BaseConfig2 callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onResult(String question) {
        callback.setStatus(question);
    }
}
