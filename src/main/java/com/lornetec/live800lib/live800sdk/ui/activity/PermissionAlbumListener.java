/*
 * Continues the album flow after a permission request. A result that calls for settings shows the
 * settings dialog with false; a granted result opens the picker supplied by the message service in
 * ChatData, or AlbumActivity when none is set.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Intent;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.manager.AlbumPicker;
import com.lornetec.live800lib.permission.PermissionCallback;
import com.lornetec.live800lib.permission.PermissionHelper;

import java.util.List;

class PermissionAlbumListener implements PermissionCallback {
    final LIVChatActivity activity;

    PermissionAlbumListener(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsResult(List<String> permissionList, List<String> tipsList, boolean shouldShowSetting) {
        if (shouldShowSetting) {
            PermissionHelper.showSettingsDialog(this.activity, false);
        }
    }

    @Override
    public void onPermissionsGranted(List<String> permissionList, boolean granted) {
        if (granted) {
            AlbumPicker albumPicker = ChatData.getInstance().getMessageService();
            if (albumPicker != null) {
                // Both branches pass request code 101.
                albumPicker.startAlbumPicker(this.activity, 101);
            } else {
                Intent intent = new Intent(this.activity, AlbumActivity.class);
                this.activity.startActivityForResult(intent, 101);
            }
        }
    }
}
