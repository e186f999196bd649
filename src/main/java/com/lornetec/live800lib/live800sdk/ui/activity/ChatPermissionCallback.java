/*
 * Permission callback for the chat screen's camera request: when every requested permission is
 * granted it opens the camera, and when the user has chosen not to be asked again it sends them to
 * the settings dialog.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.permission.PermissionCallback;
import com.lornetec.live800lib.permission.PermissionHelper;

import java.util.List;

class ChatPermissionCallback implements PermissionCallback {
    final LIVChatActivity activity;

    ChatPermissionCallback(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsResult(List<String> allPermissions, List<String> noGrantedPermissions, boolean dontAsk) {
        if (dontAsk) {
            PermissionHelper.showSettingsDialog(activity, false);
        }
    }

    @Override
    public void onPermissionsGranted(List<String> allPermissions, boolean allGranted) {
        if (allGranted) {
            activity.openCamera();
        }
    }
}
