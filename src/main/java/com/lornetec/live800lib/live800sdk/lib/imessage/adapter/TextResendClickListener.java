package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.EvaluationStatusListenerA;

/**
 * Resends a text message by passing its timestamp, its content as a string, and the message itself
 * to the callback.
 */
class TextResendClickListener implements View.OnClickListener {
    final BaseConfig callback;
    final EvaluationStatusListenerA message;
    final TextMessageBinder binder;

    TextResendClickListener(TextMessageBinder textMessageBinder, BaseConfig callback2, EvaluationStatusListenerA evaluationStatusListenerA) {
        this.binder = textMessageBinder;
        this.callback = callback2;
        this.message = evaluationStatusListenerA;
    }

    @Override
    public void onClick(View v) {
        // This does not remove the message from any list. getContent must not be null here, or
        // toString throws.
        this.callback.addImageMessage(this.message.getTimestamp(), this.message.getContent().toString(), this.message);
    }
}
