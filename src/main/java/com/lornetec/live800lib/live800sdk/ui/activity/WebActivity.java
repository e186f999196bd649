/*
 * Sets up a single WebView screen. The intent extras give the title and the link, each button and
 * client object built here gets this activity, and the WebView is destroyed together with the
 * activity.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.lornetec.live800sdk.R;

/**
 * Shows a link (extra "path") in a WebView, titled with extra "title" until the page sends its own.
 */
public class WebActivity extends BaseActivity {

    WebView webView;
    String title;
    TextView titleView;

    /**
     * Silences the lint warning for the setJavaScriptEnabled call below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.liv_activity_web);

        titleView = (TextView) findViewById(R.id.liv_web_title_tv);
        findViewById(R.id.liv_web_back_iv).setOnClickListener(new BackButtonListener(this));
        findViewById(R.id.liv_web_close_tv).setOnClickListener(new CloseButtonListener(this));
        findViewById(R.id.liv_web_reload_tv).setOnClickListener(new ReloadButtonListener(this));

        title = getIntent().getStringExtra("title");
        // A null or empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        webView = (WebView) findViewById(R.id.liv_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // DOM storage lets loaded pages use localStorage.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebChromeDialogClient(this));

        String path = getIntent().getStringExtra("path");
        // With no path, nothing is loaded and the view stays blank.
        if (!TextUtils.isEmpty(path)) {
            webView.loadUrl(path);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it does not outlive its activity.
        webView.destroy();
        super.onDestroy();
    }
}
