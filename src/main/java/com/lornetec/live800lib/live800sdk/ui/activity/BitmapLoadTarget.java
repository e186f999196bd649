package com.lornetec.live800lib.live800sdk.ui.activity;

import android.graphics.Bitmap;

/**
 * Keeps the loaded bitmap on the activity so the layout listener can size the image later.
 */
class BitmapLoadTarget extends com.lornetec.third.glide.g.b.g<Bitmap> {
    final ImageViewActivity activity;

    BitmapLoadTarget(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Bitmap resource, com.lornetec.third.glide.g.a.d<? super Bitmap> transition) {
        activity.cachedBitmap = resource;
    }
}
