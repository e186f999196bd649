/*
 * Binds a web message row by sizing a WebView to the screen, loading the message's tip as a URL
 * only when needed, and configuring the view. The URL last loaded is kept as a tag on the view, so
 * a reused row can tell whether a reload is required. Each bind installs a new WebViewClient and a
 * TouchReleaseListener holding the callback, and turns on JavaScript and DOM storage.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.WebMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800sdk.R;

import java.util.List;

public class WebMessageRenderer implements MessageBinder<WebMessage> {
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    public void bind(ViewHolder holder, WebMessage message, BaseConfig callback, List<ChatMessage> data) {
        Context context = holder.itemView.getContext();
        RelativeLayout root = holder.findView(R.id.root);
        WebView webView = holder.findView(R.id.content_web);
        int screenWidth = ViewUtils.getScreenWidth(context);
        // Height is half the screen width but at least 150 dp: a 720 px screen gives 360, which is
        // raised to 450 if 150 dp is 450 px.
        int height = screenWidth / 2;
        if (height < ViewUtils.dpToPx(context, 150.0F)) {
            height = ViewUtils.dpToPx(context, 150.0F);
        }

        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.height = height;
        root.setLayoutParams(layoutParams);
        layoutParams = webView.getLayoutParams();
        // The web view's width leaves 80 dp of the screen width free.
        layoutParams.width = screenWidth - ViewUtils.dpToPx(context, 80.0F);
        layoutParams.height = height;
        webView.setLayoutParams(layoutParams);
        WebBackForwardList history = webView.copyBackForwardList();
        Object loadedUrl = webView.getTag(R.id.content_web);
        // Loads the URL only when the web view has no history or was loaded for another URL, so
        // a view that already loaded this message's page is not reloaded on rebind.
        if (history == null || history.getSize() == 0 || loadedUrl == null || !loadedUrl.equals(message.getTip())) {
            webView.loadUrl(message.getTip());
            // Records which URL this view now holds, for the condition above to check on the next
            // bind.
            webView.setTag(R.id.content_web, message.getTip());
        }

        // Remote WebView debugging is turned on only for builds with the debuggable flag; the call
        // is static and applies to every WebView in the process.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebViewClient(new BackForwardWebViewClient(this, webView));
        webView.setOnTouchListener(new TouchReleaseListener(this, callback));
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }
}
