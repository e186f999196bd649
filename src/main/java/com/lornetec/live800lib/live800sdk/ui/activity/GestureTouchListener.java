/*
 * Forwards every touch to MediaActivity's gesture detector and returns true, so the view consumes
 * all events itself.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.MotionEvent;
import android.view.View;

class GestureTouchListener implements View.OnTouchListener {
	final MediaActivity activity;

	GestureTouchListener(MediaActivity mediaActivity) {
		activity = mediaActivity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		activity.gestureDetector.onTouchEvent(motionEvent);
		return true;
	}
}
