/*
 * Resend button handler for a video row: it removes the failed message from the shared chat list,
 * then hands the host the message's timestamp, content, local path, MIME type, size, progress and
 * the message object itself.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.VideoMessage;

import java.util.List;

class FileResendClickListener implements View.OnClickListener {
    final List messages;
    final VideoMessage message;
    final BaseConfig callback;
    final SendVideoMessageBinder binder;

    FileResendClickListener(SendVideoMessageBinder binder2, List list, VideoMessage message2, BaseConfig callback2) {
        this.binder = binder2;
        this.messages = list;
        this.message = message2;
        this.callback = callback2;
    }

    @Override
    public void onClick(View v) {
        // This runs before the callback, so the host starts from a list without this entry;
        // List.remove(Object) removes only the first equal element.
        this.messages.remove(this.message);
        this.callback.resendVideoMessage(this.message.getTimestamp(), this.message.getContent(),
                this.message.getPath(), this.message.getMimeType(), this.message.getSize(), this.message.getProgress(),this.message);
    }
}
