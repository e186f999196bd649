package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.FileMessage3;

/**
 * 文件的点击事件
 */

class DownloadClickListener implements View.OnClickListener {

    private ImageMessageBinder3 owner;
    private FileMessage3 message;
    private BaseConfig2 listener;

    /**
     * Handles a tap on a file by passing its uid, size and progress to the config's
     * updateProgress.
     */
    DownloadClickListener(ImageMessageBinder3 owner, FileMessage3 message, BaseConfig2 listener) {
        this.owner = owner;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String uid = message.getContent();
        listener.updateProgress(uid, message.getSize(), message.getProgress());
    }
}
