/*
 * On message 0 restores MediaActivity's playback controls: the play button with the playback
 * drawable, progress bar and control bar made visible (0 is View.VISIBLE), and the player view set
 * to state 2. The activity is held weakly; other messages do nothing.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.lornetec.live800sdk.R;

import java.lang.ref.WeakReference;

class PlaybackControlHandler extends Handler {
	private WeakReference<MediaActivity> activityRef;

	PlaybackControlHandler(MediaActivity mediaActivity) {
		activityRef = new WeakReference(mediaActivity);
	}

	@Override
	public void handleMessage(Message message) {
		if ((activityRef != null) && (activityRef.get() != null) && (message.what == 0)) {
			activityRef.get().playButton.setVisibility(0);
			activityRef.get().playButton.setBackgroundResource(R.drawable.liv_playback);
			activityRef.get().progressBar.setVisibility(0);
			activityRef.get().controlBar.setVisibility(0);
			activityRef.get().playerView.setState(2);
		}
	}
}
