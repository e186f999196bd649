/*
 * Links the related-issues view of a card row to the chat config, so choosing a question passes it
 * there.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;

/**
 * Forwards a tapped card question to sendText on the config.
 */
class CardIssueListener implements Issue {


    final CardMessageBinder holder;


    /**
     * The config given to CardMessageBinder.bind; the question string reaches it unchanged.
     */
    final BaseConfig callback;

    CardIssueListener(CardMessageBinder holder, BaseConfig callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onResult(String question) {
        callback.sendText(question);
    }
}
