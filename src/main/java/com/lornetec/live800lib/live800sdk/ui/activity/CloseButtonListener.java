/*
 * Click handler that finishes the owning WebActivity at once, whatever pages remain in the web
 * view's history.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {
    CloseButtonListener(WebActivity activity) {
        this.activity = activity;
    }

    final WebActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
