/*
 * Handles the result of the RECORD_AUDIO request made by VoiceRecordTouchListener. Any
 * onPermissionsResult call shows the settings dialog for the listener's activity, whatever the
 * lists contain. A grant does nothing, so the user has to press again to start recording.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.permission.PermissionCallback;
import com.lornetec.live800lib.permission.PermissionHelper;

import java.util.List;

class RecordPermissionCallback implements PermissionCallback {
	final VoiceRecordTouchListener outer;

	RecordPermissionCallback(VoiceRecordTouchListener voiceRecordTouchListener) {
		outer = voiceRecordTouchListener;
	}

	@Override
	public void onPermissionsResult(List<String> permissions, List<String> deniedPermissions, boolean permanently) {
		PermissionHelper.showSettingsDialog(outer.activity, false);
	}

	@Override
	public void onPermissionsGranted(List<String> permissions, boolean allGranted) {
	}
}
