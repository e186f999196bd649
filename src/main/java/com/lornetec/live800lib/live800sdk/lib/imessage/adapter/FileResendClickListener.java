package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.FileMessage3;

import java.util.List;

/**
 * Holds the same list that was passed to bind, so removing from it here changes the list the
 * binders index by position.
 */
class FileResendClickListener implements View.OnClickListener {
    final List messages;
    final FileMessage3 message;
    final BaseConfig2 callback;
    final FileMessageBinder2 binder;

    FileResendClickListener(FileMessageBinder2 binder2, List list, FileMessage3 message2, BaseConfig2 callback2) {
        this.binder = binder2;
        this.messages = list;
        this.message = message2;
        this.callback = callback2;
    }

    @Override
    public void onClick(View v) {
        // If the message is absent, remove returns false and the callback is still called with all
        // of the message's file fields.
        this.messages.remove(this.message);
        this.callback.addVideoMessage(this.message.getTimestamp(), this.message.getContent(),
                this.message.getPath(), this.message.getMimeType(), this.message.getSize(), this.message.getProgress(),this.message);
    }
}
