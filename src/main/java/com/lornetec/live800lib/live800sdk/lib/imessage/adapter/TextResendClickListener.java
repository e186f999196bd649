/*
 * Resend button handler for a text row: it passes the message's timestamp, its content as a String
 * and the message object to the host's resendTextMessage.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;

class TextResendClickListener implements View.OnClickListener {
    final BaseConfig callback;
    final TextMessage message;
    final TextMessageBinder binder;

    TextResendClickListener(TextMessageBinder textMessageBinder, BaseConfig callback2, TextMessage textMessage) {
        this.binder = textMessageBinder;
        this.callback = callback2;
        this.message = textMessage;
    }

    @Override
    public void onClick(View v) {
        // Unlike the image and video resend handlers, this one leaves the message in the list; a
        // null content would throw at toString.
        this.callback.resendTextMessage(this.message.getTimestamp(), this.message.getContent().toString(), this.message);
    }
}
