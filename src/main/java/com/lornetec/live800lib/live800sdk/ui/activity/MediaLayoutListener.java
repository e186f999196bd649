/*
 * One-shot global layout listener: on the preview view's first layout pass it unregisters itself
 * and does nothing else.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.ViewTreeObserver;

class MediaLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MediaActivity activity;

    MediaLayoutListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
