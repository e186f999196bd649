package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.FileMessage2;

/**
 * Click handler that removes a file message through the config, keyed by file id.
 */
class ResendClickListener3 implements View.OnClickListener {

    final FileMessageBinder holder;


    final FileMessage2 message;


    final BaseConfig2 callback;

    ResendClickListener3(FileMessageBinder holder, FileMessage2 message, BaseConfig2 callback) {
        this.holder = holder;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Only status 2 is acted on; clicks in any other status do nothing.
        if (message.getStatus() != 2) {
            return;
        }
        callback.removeMessage(message.getContent());
    }
}
