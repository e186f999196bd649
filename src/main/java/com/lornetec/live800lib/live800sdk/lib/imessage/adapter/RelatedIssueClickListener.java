/*
 * Created by RobotMessageBinder for its related-issues view. The chosen question string goes to
 * the config unchanged, with no filtering of null or empty values.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;

/**
 * Forwards a tapped related question to sendText on the config.
 */
class RelatedIssueClickListener implements Issue {

    final RobotMessageBinder holder;


    final BaseConfig callback;

    RelatedIssueClickListener(RobotMessageBinder holder, BaseConfig callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onResult(String question) {
        callback.sendText(question);
    }
}
