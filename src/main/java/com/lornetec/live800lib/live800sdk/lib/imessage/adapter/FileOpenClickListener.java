/*
 * Opening is gated by message status, so taps on a file row do nothing unless the status equals 2.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.FileMessage;

/**
 * Click handler that opens a downloaded file message through the config (openFile).
 */
class FileOpenClickListener implements View.OnClickListener {

    final FileMessageBinder holder;


    final FileMessage message;


    final BaseConfig callback;

    FileOpenClickListener(FileMessageBinder holder, FileMessage message, BaseConfig callback) {
        this.holder = holder;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Any status other than 2 returns without touching the config; at status 2 the message
        // content goes to openFile.
        if (message.getStatus() != 2) {
            return;
        }
        callback.openFile(message.getContent());
    }
}
