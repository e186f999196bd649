/*
 * Record button handler for the media screen, driving a three-state cycle kept in recordState.
 * State 0 starts recording. State 1 stops it and either rejects the take as too short or moves to
 * state 2. State 2 toggles playback of the recorded file. RecordTimerTask and PlaybackTimerTask
 * count progress on java.util.Timer threads through this listener's activity field, ticking every
 * timerInterval and starting one interval after scheduling.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.os.Handler;
import android.view.View;

import com.lornetec.live800sdk.R;

import java.util.Timer;
import java.util.TimerTask;

class RecordButtonListener implements View.OnClickListener {
    final MediaActivity activity;

    RecordButtonListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.activity.recordState) {
            case 0:
                this.activity.recordState = 1;
                this.activity.discardButton.setVisibility(View.GONE);
                this.activity.confirmButton.setVisibility(View.GONE);
                // recordedTime is reset before the timer starts, so RecordTimerTask counts this
                // take from zero.
                this.activity.recordedTime = 0L;
                TimerTask recordTask = new RecordTimerTask(this);
                this.activity.startRecording();
                this.activity.recordButton.setState(0);
                this.activity.recordTimer = new Timer();
                this.activity.recordTimer.schedule(recordTask, this.activity.timerInterval, this.activity.timerInterval);
                break;
            case 1:
                this.activity.stopRecording();
                // Handles a take that is too short; for example, with minRecordTime 1000 and
                // recordedTime 800, the UI returns to state 0, the recording is discarded and the
                // camera preview restarts.
                if ((long) this.activity.recordedTime < this.activity.minRecordTime) {
                    this.activity.showToast(this.activity.getString(R.string.media_time_too_short));
                    this.activity.recordState = 0;
                    this.activity.timeText.setText(this.activity.getString(R.string.record_time_00_00));
                    this.activity.discardButton.setVisibility(View.GONE);
                    this.activity.confirmButton.setVisibility(View.GONE);
                    this.activity.playButton.setBackgroundResource(R.drawable.liv_playback);
                    this.activity.playButton.setVisibility(View.GONE);
                    this.activity.recordButton.setState(1);
                    this.activity.discardRecording();
                    this.activity.initCamera(this.activity.cameraId);
                } else {
                    // For a take that is long enough, state 2 shows the play, discard and confirm
                    // buttons and the result is displayed.
                    this.activity.recordState = 2;
                    this.activity.playButton.setVisibility(View.VISIBLE);
                    this.activity.playButton.setBackgroundResource(R.drawable.liv_playback);
                    this.activity.discardButton.setVisibility(View.VISIBLE);
                    this.activity.confirmButton.setVisibility(View.VISIBLE);
                    this.activity.recordButton.setState(2);
                    this.activity.finishRecording();
                    this.activity.showRecordResult();
                }
                break;
            case 2:
                // clickLocked ignores repeated taps within 500 ms, and ClickDebounceTask clears it
                // after the delay.
                if (!this.activity.clickLocked) {
                    this.activity.clickLocked = true;
                    (new Handler()).postDelayed(new ClickDebounceTask(this), 500L);
                    if (this.activity.isPlaying) {
                        this.activity.pausePlayback();
                        if (this.activity.mediaPlayer != null) {
                            // The current position is saved so that the next play can resume the
                            // progress counter from it.
                            this.activity.playbackPosition = this.activity.mediaPlayer.getCurrentPosition();
                        }

                        this.activity.cancelPlaybackTimer();
                        this.activity.playButton.setVisibility(View.VISIBLE);
                        this.activity.playButton.setBackgroundResource(R.drawable.liv_playback);
                    } else {
                        if (!this.activity.startPlayback(this.activity.mediaPath)) {
                            this.activity.showToast(this.activity.getString(R.string.file_error));
                            // On playback failure, the discard handler runs, which deletes the
                            // file and returns the UI to idle.
                            this.activity.discardButton.callOnClick();
                            return;
                        }

                        this.activity.isPlaying = true;
                        this.activity.playButton.setVisibility(View.VISIBLE);
                        this.activity.playButton.setBackgroundResource(R.drawable.liv_pause);
                        // -1 means no saved position, so progress starts at 0; otherwise
                        // playedTime is raised to the saved position but never lowered.
                        if (this.activity.playbackPosition != -1) {
                            if (this.activity.playedTime <= this.activity.playbackPosition) {
                                this.activity.playedTime = this.activity.playbackPosition;
                            }
                        } else {
                            this.activity.playedTime = 0;
                        }

                        // An immediate refresh shows the starting time, because the first timer
                        // tick fires only one interval later.
                        this.activity.playbackHandler.sendMessage(this.activity.playbackHandler.obtainMessage(2));
                        TimerTask playbackTask = new PlaybackTimerTask(this);
                        this.activity.playbackTimer = new Timer();
                        this.activity.playbackTimer.schedule(playbackTask, this.activity.timerInterval, this.activity.timerInterval);
                    }
                }
        }

    }
}
