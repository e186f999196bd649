package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.FileMessage2;

/**
 * Tapping a file message passes it to the config callback to open.
 */
class MessageClickListener implements View.OnClickListener {
    final FileMessageBinder owner;
    final BaseConfig2 callback;
    final FileMessage2 message;

    MessageClickListener(FileMessageBinder owner, BaseConfig2 callback, FileMessage2 message) {
        this.owner = owner;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        this.callback.refreshItem(this.message);
    }
}
