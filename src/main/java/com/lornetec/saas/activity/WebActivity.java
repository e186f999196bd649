/*
 * Shows a full-screen web page loaded from the "path" extra inside a WebViewLoader container,
 * under a spacer as tall as the status bar. initData builds the loader, loads the page and gives
 * page scripts the loader's controller under "live800". Its chrome client copies each non-empty
 * page title into the title bar. The title-bar back button closes the screen at once, while the
 * system back key first walks the page's history.
 */
package com.lornetec.saas.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.util.WebViewLoader;
import com.jaeger.library.StatusBarUtil;
import com.just.agentweb.at;

/**
 * Shows the page whose URL comes in the extra "path" (the permission course, links from the
 * records page). The title bar takes the page's title, and the page reaches JsBridge under
 * "live800" as on the records tab.
 */
public class WebActivity extends BaseActivity {

    ImageView view;
    ImageView back;
    TextView titleNameTv;
    LinearLayout linearLayout;

    private WebView webView;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_web);
        view = (ImageView) findViewById(R.id.view);
        back = (ImageView) findViewById(R.id.back);
        titleNameTv = (TextView) findViewById(R.id.title_name_tv);
        linearLayout = (LinearLayout) findViewById(R.id.ll);
        // Makes the status bar translucent over the spacer view, so the spacer has to be sized to
        // the bar height below.
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        // On KitKat and above, the resize is posted so that it runs after the spacer has been laid
        // out and has its layout params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    // The cast assumes the spacer's parent is a LinearLayout.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.height = DisplayUtils.getStatusBarHeight(WebActivity.this);
                    view.setLayoutParams(params);
                }
            });
        }

        WebViewLoader webViewLoader = new WebViewLoader.Builder(this, linearLayout)
                .setChromeClient(new at() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        // Empty titles are ignored, so the bar keeps the last real title.
                        if (!TextUtils.isEmpty(title)) {
                            titleNameTv.setText(title);
                        }
                    }
                })
                .build()
                .load(getIntent().getStringExtra("path"));
        // Kept for onBackPressed, which needs it to step back through the page history.
        webView = webViewLoader.getWebView();
        // Scripts in the page call the controller under the name "live800".
        webViewLoader.addJavaObject("live800", webViewLoader.getController());
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back key, this closes the screen even when the page has history, and
                // it also hides any open keyboard.
                finish();
                KeyboardUtils.hideKeyboard(WebActivity.this);
            }
        });
    }

    /**
     * Goes back in the page's history first, and closes the screen on its first page.
     */
    @Override
    public void onBackPressed() {
        // Relies on initData having set webView.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
        KeyboardUtils.hideKeyboard(this);
    }
}
