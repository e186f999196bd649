/*
 * On a button press, opens this app's system settings page and then finishes the activity if asked
 * to; unlike FinishOnClickListener, it does not call dismiss itself.
 */
package com.lornetec.live800lib.permission;

import android.app.Activity;
import android.content.DialogInterface;

final class SettingsOnClickListener implements DialogInterface.OnClickListener {

    final boolean finishActivity;
    final Activity activity;

    SettingsOnClickListener(Activity activity, boolean finishActivity) {
        this.activity = activity;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PermissionHelper.openAppSettings(activity);
        if (finishActivity)
            activity.finish();
    }

}
