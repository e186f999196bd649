/*
 * Click handler for an image row's content area: when tapped, it looks up the message's own
 * ActionListener and reports the message body to it as a success.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.ActionListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;

class ContentClickListener implements View.OnClickListener {
    final ImageMessage message;
    final ImageMessageBinder binder;

    ContentClickListener(ImageMessageBinder imageMessageBinder, ImageMessage imageMessage2) {
        this.binder = imageMessageBinder;
        this.message = imageMessage2;
    }

    @Override
    public void onClick(View v) {
        ActionListener listener = this.message.getCallback();
        // A message without a callback makes the tap a no-op.
        if (listener != null) {
            listener.onSuccess(this.message.getBody());
        }
    }
}
