/*
 * On a button press, dismisses the dialog and, when finishActivity is set, also finishes the given
 * activity; the settings dialog uses it as its cancel button.
 */
package com.lornetec.live800lib.permission;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {

    final boolean finishActivity;
    final Activity activity;

    FinishOnClickListener(boolean finishActivity, Activity activity) {
        this.finishActivity = finishActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (finishActivity)
            activity.finish();
    }
}
