/*
 * Click handler that steps the WebActivity's web view back through its page history, and finishes
 * the activity once there is no earlier page to return to.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.View;

class BackButtonListener implements View.OnClickListener {
    BackButtonListener(WebActivity activity) {
        this.activity = activity;
    }

    final WebActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
