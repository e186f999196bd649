/*
 * Receives a finished voice recording file and its whole-second length.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import java.io.File;

public abstract interface VoiceRecordListener {
	public abstract void onVoiceRecorded(File file, int seconds);
}
