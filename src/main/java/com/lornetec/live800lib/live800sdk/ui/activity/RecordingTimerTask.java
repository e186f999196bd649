/*
 * Runs on the Timer thread and only posts each tick as a RecordingTickRunnable to the voice info
 * view's UI thread.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import java.util.TimerTask;

class RecordingTimerTask extends TimerTask {
	final StartRecordingRunnable task;

	RecordingTimerTask(StartRecordingRunnable startRecordingRunnable) {
		task = startRecordingRunnable;
	}

	@Override
	public void run() {
		task.outer.voiceInfoView.post(new RecordingTickRunnable(this));
	}
}
