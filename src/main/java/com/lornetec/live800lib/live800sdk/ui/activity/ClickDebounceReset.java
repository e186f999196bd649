/*
 * Posted after a too-short recording to set the touch listener's ready flag back to true.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

class ClickDebounceReset implements Runnable {
	final VoiceRecordTouchListener outer;

	ClickDebounceReset(VoiceRecordTouchListener voiceRecordTouchListener) {
		outer = voiceRecordTouchListener;
	}

	@Override
	public void run() {
		outer.ready = true;
	}
}
