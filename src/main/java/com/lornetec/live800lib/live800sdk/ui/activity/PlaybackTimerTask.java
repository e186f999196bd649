/*
 * Timer tick for playback progress: while recordState is 2, it advances playedTime by one
 * timerInterval, capped at recordedTime, and asks playbackHandler to refresh with message 2.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import java.util.TimerTask;

class PlaybackTimerTask extends TimerTask {
    final RecordButtonListener listener;

    PlaybackTimerTask(RecordButtonListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (this.listener.activity.recordState == 2) {
            // Example: with an interval of 100, a recorded time of 3050 and a played time of 3000,
            // the sum 3100 exceeds 3050, so playedTime becomes 3050.
            if (this.listener.activity.playedTime + this.listener.activity.timerInterval > this.listener.activity.recordedTime) {
                this.listener.activity.playedTime = (int) this.listener.activity.recordedTime;
            } else {
                this.listener.activity.playedTime += this.listener.activity.timerInterval;
            }

            this.listener.activity.playbackHandler.sendMessage(this.listener.activity.playbackHandler.obtainMessage(2));
        }

    }
}
