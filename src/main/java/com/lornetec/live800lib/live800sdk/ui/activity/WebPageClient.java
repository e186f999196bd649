/*
 * WebViewClient for a WebActivity whose onPageStarted override does nothing, leaving every other
 * navigation callback at WebViewClient's default behavior.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    WebPageClient(WebActivity activity) {
        this.activity = activity;
    }

    final WebActivity activity;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }
}
