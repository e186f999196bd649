/*
 * Per-tick work of the voice-recording timer, run on the UI thread and reaching the touch listener
 * through task.task.outer. At the limit it stops timer and recorder and delivers the file;
 * otherwise, while a recording is live, it adds one tick and raises the whole-second count.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import java.io.File;

class RecordingTickRunnable implements Runnable {
	final RecordingTimerTask task;

	RecordingTickRunnable(RecordingTimerTask timerTask) {
		task = timerTask;
	}

	@Override
	public void run() {
		// recording stops automatically after 60 seconds
		if (task.task.outer.elapsedMillis >= 60000L && task.task.outer.recordTimer != null) {
			// Setting finished makes the later finishRecording return early instead of stopping
			// the recorder a second time.
			task.task.outer.finished = true;
			task.task.outer.ready = true;
			task.task.outer.recordTimer.cancel();
			task.task.outer.recordTimer.purge();
			task.task.outer.recordTimer = null;
			task.task.outer.voiceInfoView.setVisibility(8);
			if (task.task.outer.recorder.stop()) {
				task.task.outer.callback.onVoiceRecorded(new File(task.task.outer.recorder.getFilePath()), task.task.outer.seconds);
			}
		} else if (!task.task.outer.ready) {
			// Time is summed per tick rather than read from a clock; e.g. 63 ticks give 1008 ms,
			// so seconds becomes 1.
			task.task.outer.elapsedMillis = task.task.outer.elapsedMillis + 16L;
			int i = (int) (task.task.outer.elapsedMillis / 1000L);
			if (i > task.task.outer.seconds) {
				task.task.outer.seconds = i;
			}
		}
	}
}
