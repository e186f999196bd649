/*
 * Chrome client for the WebActivity's web view that shows page alerts and confirms as native
 * dialogs, declines prompts and copies the page title into the activity. Each JavaScript result is
 * completed only through a dialog button, so the page script stays blocked until the user answers.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeDialogClient extends WebChromeClient {
    WebChromeDialogClient(WebActivity activity) {
        this.activity = activity;
    }

    final WebActivity activity;


    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new JsAlertOkListener(this, result));
        // Non-cancelable, so the dialog cannot be dismissed without pressing a button, which would
        // leave the JsResult unanswered.
        b.setCancelable(false);
        b.create().show();
        // Returning true tells the WebView that this client shows the dialog itself.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new JsConfirmOkListener(this, result));
        b.setNegativeButton(android.R.string.cancel, new JsConfirmCancelListener(this, result));
        b.setCancelable(false);
        b.create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        // Prompts are cancelled straight away, so page scripts receive no input value.
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        activity.title = title;

        // The title field is always overwritten, but an empty or null title leaves the visible
        // title text as it was.
        if (!TextUtils.isEmpty(activity.title)) {
            activity.titleView.setText(activity.title);
        }
    }
}
