/*
 * Positive button handler for a JavaScript alert dialog; confirming the JsResult releases the page
 * script that is waiting on the alert.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertOkListener implements DialogInterface.OnClickListener {
    JsAlertOkListener(WebChromeDialogClient parent, JsResult result) {
        this.parent = parent;
        this.result = result;
    }

    final WebChromeDialogClient parent;
    final JsResult result;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
