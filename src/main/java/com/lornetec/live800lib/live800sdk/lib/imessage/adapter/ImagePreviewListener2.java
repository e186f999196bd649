package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage2;

/**
 * Handles a tap on the image by passing its URL to showTip.
 */
class ImagePreviewListener2 implements View.OnClickListener {

    final ImageMessageBinder2 holder;


    final ImageMessage2 data;


    final BaseConfig2 chatListener;

    ImagePreviewListener2(ImageMessageBinder2 holder, ImageMessage2 data, BaseConfig2 chatListener) {
        this.holder = holder;
        this.data = data;
        this.chatListener = chatListener;
    }

    @Override
    public void onClick(View v) {
        String imageUrl = data.getBody();
        // The image URL is passed on unchanged, even when it is null.
        chatListener.showTip(imageUrl);
    }
}
