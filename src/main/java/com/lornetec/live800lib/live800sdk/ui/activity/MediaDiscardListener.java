/*
 * Discard handler for the media screen: it puts the capture screen back into its idle state and
 * deletes the recorded file.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.lornetec.live800sdk.R;

import java.io.File;

class MediaDiscardListener implements View.OnClickListener {
    final MediaActivity activity;

    MediaDiscardListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // -1 clears the resume point, and recordState 0 is the state in which the next record
        // click starts a new take.
        this.activity.playbackPosition = -1;
        this.activity.recordState = 0;
        // Playback ticks are stopped, the camera preview is restarted with the current camera id
        // and playback is paused before the controls are reset.
        this.activity.cancelPlaybackTimer();
        this.activity.initCamera(this.activity.cameraId);
        this.activity.pausePlayback();
        this.activity.timeText.setText(this.activity.getString(R.string.record_time_00_00));
        this.activity.playButton.setBackgroundResource(R.drawable.liv_playback);
        this.activity.playButton.setVisibility(View.GONE);
        this.activity.recordButton.setState(1);
        this.activity.discardButton.setVisibility(View.GONE);
        this.activity.confirmButton.setVisibility(View.GONE);
        // An empty path means no file to remove, so deletion is skipped; the result of delete is
        // ignored.
        if (!TextUtils.isEmpty(this.activity.mediaPath)) {
            File mediaFile = new File(this.activity.mediaPath);
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
        }

    }
}
