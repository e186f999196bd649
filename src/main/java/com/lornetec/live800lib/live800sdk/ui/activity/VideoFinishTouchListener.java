/*
 * Finishes ShowVideoActivity on any touch event, the first down included, and consumes it.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoFinishTouchListener implements View.OnTouchListener {
	final ShowVideoActivity activity;

	VideoFinishTouchListener(ShowVideoActivity showVideoActivity) {
		activity = showVideoActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		activity.finish();
		return true;
	}
}
