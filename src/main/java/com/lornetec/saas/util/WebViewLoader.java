/*
 * Sets up a WebView through the AgentWeb library inside a given container. Builder takes an
 * Activity and a container and chooses match-parent layout params that fit a LinearLayout or
 * RelativeLayout. build() prepares readyBuilder from the Activity if it is still alive, and logs
 * an error otherwise. load must follow: it passes the URL to readyBuilder, keeps the result in
 * agentWeb, takes the WebView from it and configures it. addJavaObject needs agentWeb, and
 * getController needs the Activity, which is held weakly.
 */
package com.lornetec.saas.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornetec.saas.R;
import com.lornetec.saas.view.main_activity.JsBridge;
import com.just.agentweb.ai;
import com.just.agentweb.at;
import com.just.agentweb.bc;

import java.lang.ref.WeakReference;

public class WebViewLoader {
    private String url;

    /**
     * Null until build prepares it; load reads it without a check.
     */
    private com.just.agentweb.c.e readyBuilder;
    /**
     * Null until load; addJavaObject checks it to enforce calling load first.
     */
    private com.just.agentweb.c agentWeb;
    private WebView webView;

    /**
     * Weak so the loader does not keep a finished Activity alive; only the Activity path sets it.
     */
    private WeakReference<Activity> activityRef;

    private WebViewLoader() {

    }

    public WebView getWebView() {
        return webView;
    }

    public WebViewLoader load(String url) {
        // Each call replaces agentWeb and webView with those for the new URL and applies the
        // settings again.
        this.url = url;
        agentWeb = readyBuilder
                .a(url);
        webView = agentWeb.c().b();
        configureSettings(webView);
        return this;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureSettings(WebView webView) {
        // Lets JavaScript open windows, for example through window.open, without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Zoom is off in both forms, and the page is laid out at the view's width rather than in a
        // wide viewport.
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        //缩放至屏幕的大小
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置是否启用应用缓存
        webView.getSettings().setAppCacheEnabled(true);
        //设置localStorage 和 sessionStorage
        webView.getSettings().setDomStorageEnabled(true);
    }

    private void initWithActivity(@NonNull Activity activity,
                                  @NonNull ViewGroup container,
                                  @NonNull ViewGroup.LayoutParams lp,
                                  @Nullable at chromeClient,
                                  @Nullable bc webViewClient
    ) {
        // Kept so that getController can later hand the Activity to JsBridge.
        activityRef = new WeakReference<>(activity);
        readyBuilder = com.just.agentweb.c.a(activity)
                .a(container, lp)
                .a(activity.getResources().getColor(R.color.themeColor))
                .a(chromeClient)
                .a(webViewClient)
                .a(com.just.agentweb.c.f.STRICT_CHECK)
                .a()
                .a();
    }

    private void initWithFragment(@NonNull Fragment fragment,
                                  @NonNull ViewGroup container,
                                  @NonNull ViewGroup.LayoutParams lp,
                                  @Nullable at chromeClient,
                                  @Nullable bc webViewClient
    ) {
        // No weak reference is kept on this path, so getController throws for a loader built from
        // a fragment.
        readyBuilder = com.just.agentweb.c.a(fragment)
                .a(container, lp)
                .a(fragment.getResources().getColor(R.color.themeColor))
                .a(chromeClient)
                .a(webViewClient)
                .a(com.just.agentweb.c.f.STRICT_CHECK)
                .a()
                .a();
    }

    public ai addJavaObject(String interfaceName, Object interfaceObject) {
        if (agentWeb == null) {
            throw new RuntimeException("The WebViewLoader.addJavaObject method must be called after WebViewLoader.load method");
        }
        return agentWeb.e().a(interfaceName, interfaceObject);
    }

    public JsBridge getController() {
        // Throws when no Activity was used or when it has been garbage collected.
        if (activityRef == null || activityRef.get() == null) {
            throw new RuntimeException("Cannot found Activity,WebViewLoader just support init by Activity at present.");
        }
        return new JsBridge(agentWeb, activityRef.get());
    }

    public static class Builder {

        private at chromeClient;
        private bc webViewClient;

        private WeakReference<Activity> activityRef;
        private WeakReference<Fragment> fragmentRef;
        private ViewGroup container;
        private ViewGroup.LayoutParams layoutParams;

        /**
         * The container is checked at once, so an unsupported type fails here rather than at
         * build.
         */
        public Builder(@NonNull Activity activity, @NonNull ViewGroup container) {
            activityRef = new WeakReference<>(activity);
            this.container = container;
            applyLayoutParams(container);
        }

        private void applyLayoutParams(ViewGroup container) {
            // Checked with instanceof, so a subclass such as RadioGroup gets LinearLayout params,
            // while a FrameLayout throws.
            if (container instanceof LinearLayout) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (container instanceof RelativeLayout) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                throw new IllegalArgumentException("WebViewLoader.Builder just support LinearLayout and RelativeLayout at present.");
            }
        }

        public Builder setChromeClient(at chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder setWebViewClient(bc webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public WebViewLoader build() {
            WebViewLoader webViewLoader = new WebViewLoader();
            // The Activity may have been collected since the constructor ran, in which case the
            // other branches run.
            if (activityRef.get() != null) {
                webViewLoader.initWithActivity(activityRef.get(), container, layoutParams, chromeClient, webViewClient);
            } else if (fragmentRef != null && fragmentRef.get() != null) {
                webViewLoader.initWithFragment(fragmentRef.get(), container, layoutParams, chromeClient, webViewClient);
            } else {
                // The loader is still returned, but with readyBuilder null, so a later load call
                // fails.
                Log.e("WebViewLoader", "WebViewLoader初始化失败,找不到activity或fragment");
            }
            return webViewLoader;
        }
    }
}
