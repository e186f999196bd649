/*
 * Closes the activity's loading dialog if it exists and is still showing, so running it after the
 * dialog is gone does nothing.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

class DismissDialogRunnable implements Runnable {
    final LIVChatActivity activity;

    DismissDialogRunnable(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
    }
}
