/*
 * Close handler for the media screen: it resets the saved playback position to -1, meaning none,
 * then finishes the activity.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.View;

class MediaCloseListener implements View.OnClickListener {
    final MediaActivity activity;

    MediaCloseListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.playbackPosition = -1;
        this.activity.finish();
    }
}
