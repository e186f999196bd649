/*
 * Double-tap handler for MediaActivity: the first double tap sets zoom 20 and marks zoomed, the
 * next sets 0 and clears it; without a photo view the tap is consumed and ignored.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final MediaActivity activity;

	DoubleTapListener(MediaActivity mediaActivity) {
		super();
		activity = mediaActivity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent motionEvent) {
		super.onDoubleTap(motionEvent);
		if (activity.photoView != null) {
			if (!activity.zoomed) {
				activity.setZoom(20);
				activity.zoomed = true;
				return true;
			}
		} else {
			return true;
		}
		activity.setZoom(0);
		activity.zoomed = false;
		return true;
	}
}
