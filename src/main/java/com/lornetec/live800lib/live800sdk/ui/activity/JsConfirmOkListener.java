/*
 * Positive button handler for a JavaScript confirm dialog; confirming the JsResult makes the
 * page's confirm() call return true.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmOkListener implements DialogInterface.OnClickListener {
    JsConfirmOkListener(WebChromeDialogClient parent, JsResult result) {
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
