/*
 * Permission callback for the media capture request made from the chat screen. When every
 * permission is granted it launches MediaActivity for a result with request code 1. When the user
 * has chosen not to be asked again it shows the settings dialog.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Intent;

import com.lornetec.live800lib.permission.PermissionCallback;
import com.lornetec.live800lib.permission.PermissionHelper;

import java.util.List;

class MediaPermissionCallback implements PermissionCallback {
    final LIVChatActivity activity;

    MediaPermissionCallback(LIVChatActivity activity) {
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
            Intent intent = new Intent(activity, MediaActivity.class);
            activity.startActivityForResult(intent, 1);
        }
    }
}
