/*
 * Resend button handler for an image row: it drops the failed message from the shared chat list
 * and asks the host to resend it with its timestamp, its body and the message object itself.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;

import java.util.List;

class ResendClickListener implements View.OnClickListener {
    final List messages;
    final ImageMessage message;
    final BaseConfig callback;
    final ImageMessageBinder binder;

    ResendClickListener(ImageMessageBinder imageMessageBinder, List list, ImageMessage imageMessage2, BaseConfig callback2) {
        this.binder = imageMessageBinder;
        this.messages = list;
        this.message = imageMessage2;
        this.callback = callback2;
    }

    @Override
    public void onClick(View v) {
        // Removal happens first, and if the message is not in the list, the host is still called.
        this.messages.remove(this.message);
        this.callback.resendImageMessage(this.message.getTimestamp(), this.message.getBody(), this.message);
    }
}
