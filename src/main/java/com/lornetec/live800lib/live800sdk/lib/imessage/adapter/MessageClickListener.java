/*
 * Click listener for file message rows: each tap hands the stored FileMessage to the callback's
 * refreshItem, and what the refresh does is left entirely to the callback.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.FileMessage;

class MessageClickListener implements View.OnClickListener {
    final FileMessageBinder owner;
    final BaseConfig callback;
    final FileMessage message;

    MessageClickListener(FileMessageBinder owner, BaseConfig callback, FileMessage message) {
        this.owner = owner;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        this.callback.refreshItem(this.message);
    }
}
