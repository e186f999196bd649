/*
 * Starts a voice recording on the UI thread and resets the VoiceRecordTouchListener fields it
 * shares with the tick and finish code. It acts only while ready is true, then creates and starts
 * a VoiceRecorder, clears finished and ready, zeroes the counters and keeps the press's y as the
 * swipe-to-cancel baseline.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lornetec.live800lib.live800sdk.ui.media.audio.VoiceRecorder;
import com.lornetec.live800lib.util.LogUtil;
import com.lornetec.live800sdk.R;

import java.util.Timer;

class StartRecordingRunnable implements Runnable {
	final VoiceRecordTouchListener outer;
	final MotionEvent event;
	final View view;

	StartRecordingRunnable(VoiceRecordTouchListener voiceRecordTouchListener, MotionEvent motionEvent, View touchedView) {
		outer = voiceRecordTouchListener;
		event = motionEvent;
		view = touchedView;
	}

	@Override
	public void run() {
		// A leftover timer is cancelled before a new one may replace it.
		if (outer.recordTimer != null) {
			outer.recordTimer.cancel();
		}
		if (outer.ready) {
			try {
				outer.recorder = new VoiceRecorder();
				outer.recorder.start(outer.activity);
				outer.finished = false;
				// Clearing ready is what lets the ticks count time and move events take effect.
				outer.ready = false;
				outer.voiceInfoView.setVisibility(8);
				outer.elapsedMillis = 0L;
				outer.seconds = 0;
				outer.startY = event.getY();
			} catch (Exception e) {
				LogUtil.error(e);
				outer.recorder = null;
				Toast.makeText(view.getContext(), outer.activity.getResources().getString(R.string.dialog_permissions_always_deny_content), Toast.LENGTH_SHORT).show();
				return;
			}
			outer.voiceInfoView.setVisibility(0);
			outer.voiceInfoView.setCode(0);

			// ticks every 16 ms to track the recording length
			outer.timerTask = new RecordingTimerTask(this);

			// A daemon timer does not keep the process alive.
			outer.recordTimer = new Timer(true);
			outer.recordTimer.schedule(outer.timerTask, 16L, 16L);
			return;
		}
	}
}
