package com.lornetec.live800lib.live800sdk.ui.activity;

import android.webkit.WebViewClient;

/**
 * Keeps the evaluation page's links inside the WebView.
 */
class EvaluateWebViewClient extends WebViewClient {
    final EvaluateWebActivity activity;

    EvaluateWebViewClient(EvaluateWebActivity activity) {
        this.activity = activity;
    }
}
