/*
 * Handles a permission request the chat screen cannot do without: if the user must go to settings
 * the settings dialog is shown with true, otherwise the activity finishes; the granted callback
 * does nothing.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.permission.PermissionCallback;
import com.lornetec.live800lib.permission.PermissionHelper;

import java.util.List;

class PermissionFinishListener implements PermissionCallback {
    final LIVChatActivity activity;

    PermissionFinishListener(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsGranted(List<String> permissionList, boolean granted) {

    }

    @Override
    public void onPermissionsResult(List<String> permissionList, List<String> tipsList, boolean shouldShowSetting) {
        if (shouldShowSetting) {
            PermissionHelper.showSettingsDialog(this.activity, true);
        } else {
            this.activity.finish();
        }

    }
}
