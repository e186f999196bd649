package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;

/**
 * Opens nothing itself. On click it hands the url of the message captured at bind time to
 * callback.showImage.
 */
class ImagePreviewListener implements View.OnClickListener {
    final ImageMessage message;
    final BaseConfig callback;
    final ImageMessageBinder binder;

    ImagePreviewListener(ImageMessageBinder imageMessageBinder, ImageMessage imageMessage2, BaseConfig callback2) {
        this.binder = imageMessageBinder;
        this.message = imageMessage2;
        this.callback = callback2;
    }

    @Override
    public void onClick(View v) {
        // The url is read at click time, so changes made to the message after binding are seen.
        String mUrl = this.message.getBody();
        this.callback.showImage(mUrl);
    }
}
