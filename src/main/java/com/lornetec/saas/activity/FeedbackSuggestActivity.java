/*
 * Displays a feedback page from the server in a WebView, passing the session id taken from a
 * stored cookie. initData lays out the screen with a translucent status bar, asks for external
 * storage write permission and closes the screen if it is denied. It then builds the WebView
 * inside the bound LinearLayout and loads the page URL. The back button and the system back key
 * both finish the activity and hide the keyboard.
 */
package com.lornetec.saas.activity;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.base.permission.PermissionCallback;
import com.lornetec.base.permission.PermissionRequest;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.util.KeyboardHeightHelper;
import com.lornetec.saas.util.WebViewLoader;
import com.jaeger.library.StatusBarUtil;

import java.util.List;

import okhttp3.Cookie;

public class FeedbackSuggestActivity extends BaseActivity {

    @BindView(R.id.view)
    ImageView view;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ll)
    LinearLayout linearLayout;

    private WebView webView;

    @Override
    public void initData(@Nullable Bundle saveInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_feedback_suggest);
        ButterKnife.bind(this);
        // Matches the spacer view's height to the status bar once it is laid out, so the content
        // is not drawn under the translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.height = DisplayUtils.getStatusBarHeight(FeedbackSuggestActivity.this);
                    view.setLayoutParams(params);
                }
            });
        }

        // Stays empty when the cookie store has no entry for this key, in which case the URL is
        // sent with an empty jsessionid value.
        String sessionId = "";

        // Only the first cookie in the stored list is used for the session id.
        List<Cookie> cookies = (List<Cookie>) ChatData.getInstance().getCookieStore().get("301");
        if (cookies != null && cookies.size() > 0) {
            sessionId = cookies.get(0).value();
        }
        // The page is loaded whatever the outcome; a denial only finishes the activity, and a
        // grant does nothing further.
        PermissionRequest.create(FeedbackSuggestActivity.this)
                .addPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> grantedPermissions, boolean all) {

                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, List<String> permanentlyDeniedPermissions, boolean doNotAskAgain) {
                        finish();
                    }
                });
        KeyboardHeightHelper.attach(this, null);
        // The WebView is created by WebViewLoader inside linearLayout, and the page address is the
        // configured server URL with fixed query parameters plus the session id.
        webView = new WebViewLoader.Builder(this, linearLayout)
                .build()
                .load(ServerConfig.getServerUrl() + "OperatorManagerServer?cmd=415&pageno=3&jsessionid=" + sessionId)
                .getWebView();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
        KeyboardUtils.hideKeyboard(FeedbackSuggestActivity.this);
    }

    @Override
    public void onBackPressed() {
        finish();
        KeyboardUtils.hideKeyboard(FeedbackSuggestActivity.this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}
