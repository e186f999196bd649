/*
 * Caches the title, image and divider views of one image-text row so reused rows can skip
 * findViewById.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ImageTextHolder {

    TextView textView;
    ImageView imageView;
    View dividerView;
    final ImageTextAdapter adapter;

    ImageTextHolder(final ImageTextAdapter adapter) {

        this.adapter = adapter;
    }
}
