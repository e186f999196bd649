/*
 * Writes MediaActivity's time label as mm:ss, message 2 from currentPosition and message 1 from
 * durationMs, ignoring others. The activity is held weakly, so nothing happens once it is
 * collected.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Locale;

class DurationHandler extends Handler {
	private WeakReference<MediaActivity> activityRef;

	DurationHandler(MediaActivity mediaActivity) {
		activityRef = new WeakReference(mediaActivity);
	}

	@Override
	public void handleMessage(Message message) {
		String str;
		if ((activityRef != null) && (activityRef.get() != null)) {
			switch (message.what) {
				default:
					return;
				case 2:
					// E.g. 125000 ms: 125000/60000 = 2 and 125000/1000 % 60 = 5, giving 02:05;
					// minutes are not capped.
					str = String.format(Locale.US, "%02d:%02d", activityRef.get().currentPosition / 60000L, activityRef.get().currentPosition / 1000L % 60L);
					activityRef.get().timeText.setText(str);
					return;
				// Case 1 falls out of the switch to the duration branch below.
				case 1:
			}
			str = String.format(Locale.US, "%02d:%02d", activityRef.get().durationMs / 60000L, activityRef.get().durationMs / 1000L % 60L);
			activityRef.get().timeText.setText(str);
		}
	}
}
