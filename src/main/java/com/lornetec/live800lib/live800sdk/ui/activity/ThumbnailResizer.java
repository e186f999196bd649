/*
 * Shrinks MediaActivity's player view to a 59 dp square, converting with ViewUtils.dpToPx and
 * reassigning the layout params so the change is applied.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.ViewGroup;

import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;

class ThumbnailResizer implements Runnable {
	final MediaActivity activity;

	ThumbnailResizer(MediaActivity mediaActivity) {
		activity = mediaActivity;
	}

	@Override
	public void run() {
		ViewGroup.LayoutParams layoutParams = activity.playerView.getLayoutParams();
		layoutParams.width = ViewUtils.dpToPx(activity, 59.0F);
		layoutParams.height = ViewUtils.dpToPx(activity, 59.0F);
		activity.playerView.setLayoutParams(layoutParams);
	}
}
