package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.ActionListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage2;

/**
 * Handles a tap on the image container by forwarding the image URL to the message's own callback.
 */
class ContentClickListener2 implements View.OnClickListener {

    final ImageMessageBinder2 holder;


    final ImageMessage2 data;

    ContentClickListener2(ImageMessageBinder2 holder, ImageMessage2 data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        ActionListener callback = data.getCallback();
        // Messages without a callback ignore the tap.
        if (callback != null) {
            callback.onSuccess(data.getBody());
        }
    }
}
