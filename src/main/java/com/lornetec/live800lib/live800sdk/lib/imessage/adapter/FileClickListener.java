package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.VideoMessage;

/**
 * On click, passes the file's url, size and progress to callback.playVideo. All three are
 * read at click time.
 */
class FileClickListener implements View.OnClickListener {
    final SendVideoMessageBinder binder;
    final VideoMessage message;
    final BaseConfig callback;

    FileClickListener(SendVideoMessageBinder binder2, VideoMessage message2, BaseConfig callback2) {
        this.binder = binder2;
        this.message = message2;
        this.callback = callback2;
    }

    @Override
    public void onClick(View v) {
        String mUrl = message.getContent();
        callback.playVideo(mUrl, message.getSize(), message.getProgress());
    }
}
