package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.VideoMessage;

/**
 * 文件的点击事件
 */

class DownloadClickListener implements View.OnClickListener {

    private ReceiveVideoMessageBinder owner;
    private VideoMessage message;
    private BaseConfig listener;

    /**
     * Handles a tap on a file by passing its uid, size and progress to the config's
     * playVideo.
     */
    DownloadClickListener(ReceiveVideoMessageBinder owner, VideoMessage message, BaseConfig listener) {
        this.owner = owner;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        String uid = message.getContent();
        listener.playVideo(uid, message.getSize(), message.getProgress());
    }
}
