/*
 * Press-and-hold voice recording for a button. A down event, debounced and gated on RECORD_AUDIO,
 * starts recording through StartRecordingRunnable; moves compare the finger's y with the press's y
 * to arm or disarm cancelling; up or cancel calls finishRecording. The fields are shared with
 * StartRecordingRunnable, RecordingTickRunnable and ClickDebounceReset: ready is true while no
 * recording is live, and finished marks one already stopped by the time limit.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lornetec.live800lib.session.SessionManager;
import com.lornetec.live800lib.live800sdk.ui.media.audio.VoiceRecorder;
import com.lornetec.live800lib.live800sdk.ui.view.VoiceInfoView;
import com.lornetec.live800lib.permission.PermissionHelper;
import com.lornetec.live800lib.permission.PermissionRequest;
import com.lornetec.live800sdk.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecordTouchListener implements View.OnTouchListener {
	Activity activity;
	VoiceInfoView voiceInfoView;
	VoiceRecordListener callback;
	boolean finished;
	public VoiceRecorder recorder;
	public boolean cancelled;
	Timer recordTimer;
	TimerTask timerTask;
	int seconds;
	boolean ready;
	public float startY;
	/**
	 * Boxed Long, grown by the timer ticks.
	 */
	Long elapsedMillis;
	/**
	 * Time of the last accepted down event, used for the one-second debounce.
	 */
	private long lastClickTime;

	public VoiceRecordTouchListener(Activity activity, VoiceInfoView voiceInfoView, VoiceRecordListener listener) {
		finished = false;
		recorder = null;
		cancelled = false;
		seconds = 0;
		ready = true;
		startY = 0.0F;
		elapsedMillis = 0L;
		lastClickTime = 0L;
		this.activity = activity;
		this.voiceInfoView = voiceInfoView;
		callback = listener;
	}

	/**
	 * The evaluating flag is cleared and the info view hidden even when nothing is recording. A
	 * recording already finished by the time limit returns early; a failed stop or a cancelled
	 * recording delivers nothing and only restores ready.
	 */
	private void finishRecording() {
		SessionManager.getSessionManagerInstance().setEvaluating(false);
		voiceInfoView.setVisibility(8);
		if (finished) return;
		if (recordTimer != null) {
			recordTimer.cancel();
			recordTimer = null;
		}
		if (recorder == null) {
			return;
		}
		if ((recorder.stop()) && (!cancelled)) {
			if (seconds < 1) {
				Toast.makeText(activity, activity.getString(R.string.recording_time_too_short), Toast.LENGTH_SHORT).show();
				// Under one second, ready is restored by a posted ClickDebounceReset instead of
				// directly.
				new Handler().post(new ClickDebounceReset(this));
				return;
			}
			callback.onVoiceRecorded(new File(recorder.getFilePath()), seconds);
			ready = true;
			return;
		}
		ready = true;
	}

	public void startRecording(MotionEvent event, View view) {
		// Recording may start off the UI thread's direct path, so the work is always queued onto
		// it.
		activity.runOnUiThread(new StartRecordingRunnable(this, event, view));
	}

	@Override
	@SuppressLint({"ClickableViewAccessibility"})
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			// 0 is ACTION_DOWN; e.g. a second press 400 ms after an accepted one is swallowed
			// without recording.
			case 0:
				long l = System.currentTimeMillis();
				if (l - lastClickTime < 1000L) {
					return true;
				}
				lastClickTime = l;
				// The request does not start recording, so the user must press again after
				// granting.
				if (!PermissionRequest.hasPermission((Context) activity, "android.permission.RECORD_AUDIO")) {
					PermissionRequest.with(activity).addPermission("android.permission.RECORD_AUDIO").request(new RecordPermissionCallback(this));
					return true;
				}

				// Below API 23 a further PermissionHelper.hasAudioPermission check also gates
				// recording.
				if ((Build.VERSION.SDK_INT < 23) &&
						(!PermissionHelper.hasAudioPermission())) {
					PermissionHelper.showSettingsDialog(activity, false);
					return true;
				}

				startRecording(event, view);
				return true;
			// 2 is ACTION_MOVE, ignored unless a recording is live. More than 200 px above the
			// press arms cancel with code 1; within 50 px disarms it with code 0; in between the
			// state is kept, e.g. startY 500 and y 250 arm cancel.
			case 2:
				float y = event.getY();
				if ((finished) || (ready)) {
					break;
				}
				if (startY - y > 200.0F) {
					cancelled = true;
					voiceInfoView.setVisibility(0);
					voiceInfoView.setCode(1);
				}
				if (startY - y < 50.0F) {
					cancelled = false;
					voiceInfoView.setVisibility(0);
					voiceInfoView.setCode(0);
					return true;
				}
				break;
			// 1 and 3 are ACTION_UP and ACTION_CANCEL; both finish the recording.
			case 1:
			case 3:
				finishRecording();
				return true;
		}
		return true;
	}
}
