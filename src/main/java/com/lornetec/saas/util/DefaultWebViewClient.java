/*
 * Package-private web client whose overrides log every requested URL and return true for it; its
 * empty onPageStarted skips the superclass handling.
 */
package com.lornetec.saas.util;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.just.agentweb.bc;

final class DefaultWebViewClient extends bc {


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // WebResourceRequest.getUrl exists only from API 21, so older devices get no log from this
        // overload.
        if (Build.VERSION.SDK_INT >= 21) {
            Log.d("WebViewLoader", "TargetUrl=" + request.getUrl());
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("WebViewLoader", "TargetUrl=" + url);
        return true;
    }
}
