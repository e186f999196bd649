/*
 * Negative button handler for a JavaScript confirm dialog; cancelling the JsResult makes the
 * page's confirm() call return false.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmCancelListener implements DialogInterface.OnClickListener {
    JsConfirmCancelListener(WebChromeDialogClient parent, JsResult result) {
        this.parent = parent;
        this.result = result;
    }

    final WebChromeDialogClient parent;
    final JsResult result;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        result.cancel();
    }
}
