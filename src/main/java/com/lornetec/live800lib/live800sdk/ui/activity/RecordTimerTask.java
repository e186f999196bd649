/*
 * Timer tick for recording: each run adds one timerInterval to recordedTime. Once the next step
 * would reach maxRecordTime, it clamps to the maximum, stops and finishes the recording, and then
 * refreshes the time display.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
    final RecordButtonListener listener;

    RecordTimerTask(RecordButtonListener listener) {
        this.listener = listener;
    }

    public void run() {
        // Example: with an interval of 100 and a maximum of 10000, at 9900 the sum 10000 meets the
        // limit, so recording stops instead of overshooting.
        if (this.listener.activity.recordedTime + this.listener.activity.timerInterval >= this.listener.activity.maxRecordTime) {
            this.listener.activity.recordedTime = this.listener.activity.maxRecordTime;
            this.listener.activity.recordHandler.sendMessage(this.listener.activity.recordHandler.obtainMessage(0));
            this.listener.activity.stopRecording();
            this.listener.activity.recordState = 2;
            this.listener.activity.finishRecording();
            this.listener.activity.showRecordResult();
        } else {
            this.listener.activity.recordedTime += (long) this.listener.activity.timerInterval;
        }

        this.listener.activity.updateRecordTime();
    }
}
