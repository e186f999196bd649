/*
 * Click handler for the container around a received image. It hands the image body to the
 * message's own ActionListener through onSuccess, and does nothing when the message has no
 * callback.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.ActionListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;

class ReceiveImageContentClickListener implements View.OnClickListener {

    final ReceiveImageMessageBinder holder;


    final ImageMessage data;

    ReceiveImageContentClickListener(ReceiveImageMessageBinder holder, ImageMessage data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        ActionListener callback = data.getCallback();
        if (callback != null) {
            callback.onSuccess(data.getBody());
        }
    }
}
