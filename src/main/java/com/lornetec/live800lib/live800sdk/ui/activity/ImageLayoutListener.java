package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.ViewTreeObserver;

import uk.co.senab.photoview.PhotoView;

/**
 * On every global layout pass, fits the PhotoView to the bitmap stored by BitmapLoadTarget using
 * its width and height; passes before the bitmap arrives are skipped, and later passes fit it
 * again.
 */
class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ImageViewActivity activity;
    final PhotoView photoView;

    ImageLayoutListener(ImageViewActivity activity, PhotoView photoView) {
        this.activity = activity;
        this.photoView = photoView;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.cachedBitmap == null)
            return;
        activity.fitImageToScreen(photoView, this.activity.cachedBitmap.getWidth(), this.activity.cachedBitmap.getHeight());
    }
}
