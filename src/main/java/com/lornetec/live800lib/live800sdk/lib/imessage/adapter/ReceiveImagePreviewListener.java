/*
 * Used by ReceiveImageMessageBinder for taps on content_iv. The message body is read at click
 * time, so the URL is whatever the bound message holds then.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;

/**
 * Handles a tap on the image by passing its URL to showImage.
 */
class ReceiveImagePreviewListener implements View.OnClickListener {

    final ReceiveImageMessageBinder holder;


    final ImageMessage data;


    final BaseConfig chatListener;

    ReceiveImagePreviewListener(ReceiveImageMessageBinder holder, ImageMessage data, BaseConfig chatListener) {
        this.holder = holder;
        this.data = data;
        this.chatListener = chatListener;
    }

    @Override
    public void onClick(View v) {
        // The body is also what the binder loaded into content_iv, so the preview uses the same
        // source URL.
        String imageUrl = data.getBody();
        chatListener.showImage(imageUrl);
    }
}
