package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.FileMessage3;

/**
 * On click, passes the file's url, size and progress to callback.updateProgress. All three are
 * read at click time.
 */
class FileClickListener implements View.OnClickListener {
    final FileMessageBinder2 binder;
    final FileMessage3 message;
    final BaseConfig2 callback;

    FileClickListener(FileMessageBinder2 binder2, FileMessage3 message2, BaseConfig2 callback2) {
        this.binder = binder2;
        this.message = message2;
        this.callback = callback2;
    }

    @Override
    public void onClick(View v) {
        String mUrl = message.getContent();
        callback.updateProgress(mUrl, message.getSize(), message.getProgress());
    }
}
