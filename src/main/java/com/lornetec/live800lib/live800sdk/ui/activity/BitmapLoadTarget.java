/*
 * Receives the bitmap Glide loads and stores it in the activity's cachedBitmap, where
 * ImageLayoutListener reads its width and height to fit the image.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.graphics.Bitmap;

class BitmapLoadTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final ImageViewActivity activity;

    BitmapLoadTarget(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        activity.cachedBitmap = resource;
    }
}
