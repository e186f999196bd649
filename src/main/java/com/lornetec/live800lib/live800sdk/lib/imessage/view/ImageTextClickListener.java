/*
 * Turns a tap on an image-and-text row into a call to the adapter's ActionCallback with that row's
 * content and title, doing nothing when no callback was supplied.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.model.ImageTextItem;

class ImageTextClickListener implements View.OnClickListener {

    final ImageTextAdapter adapter;
    final ImageTextItem item;

    ImageTextClickListener(final ImageTextAdapter adapter, final ImageTextItem imageTextItem) {

        this.adapter = adapter;
        item = imageTextItem;
    }

    @Override
    public void onClick(final View v) {
        // The callback is read from the adapter at click time and may be null, in which case the
        // tap is ignored.
        if (null != adapter.actionListener) {
            adapter.actionListener.onItemAction(item.getContent(), item.getTitle());
        }
    }
}
