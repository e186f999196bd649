/*
 * Intercepts link navigation in a WebView. While the view's back-forward history is empty, the URL
 * is loaded through loadUrl and the call returns true. Once any page is in history, both overloads
 * return false and the WebView navigates itself.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.os.Build;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BackForwardWebViewClient extends WebViewClient {

    final WebMessageRenderer adapter;


    final WebView webView;

    BackForwardWebViewClient(WebMessageRenderer adapter, WebView webView) {
        this.adapter = adapter;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        // History is read from the stored webView field, not the view argument, so the two are
        // expected to be the same WebView.
        WebBackForwardList currentList = webView.copyBackForwardList();
        if ((currentList == null || currentList.getSize() == 0) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        WebBackForwardList currentList = webView.copyBackForwardList();
        if (currentList == null || currentList.getSize() == 0) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
