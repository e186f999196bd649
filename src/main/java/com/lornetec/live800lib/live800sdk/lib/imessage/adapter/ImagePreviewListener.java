package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig2;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage2;

/**
 * Opens nothing itself. On click it hands the url of the message captured at bind time to
 * callback.showTip.
 */
class ImagePreviewListener implements View.OnClickListener {
    final ImageMessage2 message;
    final BaseConfig2 callback;
    final ImageMessageBinder binder;

    ImagePreviewListener(ImageMessageBinder imageMessageBinder, ImageMessage2 imageMessage2, BaseConfig2 callback2) {
        this.binder = imageMessageBinder;
        this.message = imageMessage2;
        this.callback = callback2;
    }

    @Override
    public void onClick(View v) {
        // The url is read at click time, so changes made to the message after binding are seen.
        String mUrl = this.message.getBody();
        this.callback.showTip(mUrl);
    }
}
