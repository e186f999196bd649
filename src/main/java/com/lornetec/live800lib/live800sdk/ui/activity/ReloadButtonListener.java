/*
 * Click handler that reloads the current page in the owning WebActivity's web view.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.View;

class ReloadButtonListener implements View.OnClickListener {
    ReloadButtonListener(WebActivity activity) {
        this.activity = activity;
    }

    final WebActivity activity;

    @Override
    public void onClick(View v) {
        activity.webView.reload();
    }
}
