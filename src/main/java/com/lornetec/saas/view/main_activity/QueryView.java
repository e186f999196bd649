/*
 * Shows a web page inside this LinearLayout, built from the profile URL and aqp value of an
 * Xml853Message kept in ChatData. loadQuery shows a no-permissions layout to users who are neither
 * managers nor initialized. Otherwise it inflates the query layout once, builds a WebViewLoader
 * with the two callback objects below, loads the URL, and exposes the loader's controller to page
 * script. refresh reloads the same kind of URL into the existing WebView at most once per second,
 * and sets a flag so the next finished page clears the back history. Links followed inside the
 * page are sent to WebActivity by the URL-loading overrides.
 */
package com.lornetec.saas.view.main_activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lornetec.saas.R;
import com.lornetec.saas.activity.WebActivity;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.util.WebViewLoader;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml853Message;
import com.just.agentweb.at;
import com.just.agentweb.bc;
import com.tencent.bugly.crashreport.CrashReport;

public class QueryView extends LinearLayout {

    /**
     * Container found inside the inflated query layout. It stays null until loadQuery gets past
     * the permission check, and that null test is what keeps later calls from inflating the layout
     * again.
     */
    LinearLayout queryLayout;

    /**
     * Only the single-argument constructor sets this. It is the loader's host and the context for
     * starting WebActivity, so the two XML constructors leave it null.
     */
    private Activity activity;

    public QueryView(final Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public QueryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QueryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Time in milliseconds of the last refresh that passed the one-second throttle. The starting
     * value of 0 lets the first call through.
     */
    private long lastRefreshTime = 0;

    /**
     * Set by refresh just before a reload and reset in onPageFinished, so history is cleared once
     * for each refresh.
     */
    private boolean clearHistoryOnFinish = false;

    /**
     * Null until loadQuery reaches the load step. refresh checks it to choose between a full load
     * and an in-place reload.
     */
    private WebView webView;

    /**
     * Passes a null message so that loadQuery falls back to the message currently stored in
     * ChatData.
     */
    public void load(Context context) {
        loadQuery(context, null);
    }

    public void loadQuery(Context context, Xml853Message xmlMessage) {
        // Non-managers whose ChatData isn't initialized get only the no-permissions layout. The
        // child-count check stops it from being inflated twice on repeated calls.
        if (!ChatData.getInstance().getAccount().getIsManager() && !ChatData.getInstance().isInitialized()) {
            if (getChildCount() == 0) {
                LayoutInflater.from(context).inflate(R.layout.null_permissions, this);
            }
            return;
        }
        if (queryLayout == null) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_query_view, this);
            queryLayout = (LinearLayout) rootView.findViewById(R.id.ll);
        }
        // A message passed in by the caller takes priority over the one in ChatData. With no
        // message, or once ChatData is closed, nothing loads, but the query layout stays inflated.
        if (xmlMessage == null) xmlMessage = ChatData.getInstance().getXml853Message();
        if (xmlMessage == null || ChatData.getInstance().isClosed()) {
            return;
        }
        // Remote WebView debugging is switched on only for debuggable builds on API 19 or later,
        // where this static method exists.
        if (Build.VERSION.SDK_INT >= 19
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        ButterKnife.bind(this);

        // Plain concatenation with no separator added. For example, a profile URL ending in ? and
        // an aqp of id=7 give a URL ending in ?id=7.
        String url = xmlMessage.getProfileUrl() + xmlMessage.getAqp();
        WebViewLoader webViewLoader = new WebViewLoader.Builder(activity, queryLayout)
                .setChromeClient(webChromeClient)
                .setWebViewClient(webViewClient).build().load(url);
        webView = webViewLoader.getWebView();
        // The loader's controller is added to the page's JavaScript under the name live800, so
        // script in the page can call into it.
        Object ob = webViewLoader.getController();
        webViewLoader.addJavaObject("live800", ob);

        // Once closed is set, later loadQuery calls stop at the check above, after the layout has
        // been inflated.
        ChatData.getInstance().setClosed(true);
    }

    /**
     * Passed to the loader through setWebViewClient. onPageFinished completes the history clearing
     * that refresh starts, and both URL overrides open links in WebActivity, with the URL in the
     * path extra.
     */
    private bc webViewClient = new bc() {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The flag is reset before clearing, so later page loads keep their history. Clearing
            // after the new page finishes keeps back navigation from returning to the earlier
            // page.
            if (clearHistoryOnFinish) {
                clearHistoryOnFinish = false;
                view.clearHistory();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // request.getUrl is only used from Lollipop on. On older releases this returns false
            // and the WebView loads the URL itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri urls = request.getUrl();
                Log.d("TAG_URL", "url" + urls);
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("path", urls.toString());
                activity.startActivity(intent);
                // Returning true stops the WebView from loading the link, so the embedded page
                // stays where it is while WebActivity shows the link.
                return true;
            }
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("TAG_URL", "url" + url);
            Intent intent = new Intent(activity, WebActivity.class);
            intent.putExtra("path", url);
            activity.startActivity(intent);
            return true;
        }
    };

    /**
     * Passed to the loader through setChromeClient. It turns JavaScript alert and confirm calls
     * into dialogs and answers every prompt with cancel.
     */
    private at webChromeClient = new at() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The Bugly JavaScript monitor is attached to the view on each progress update, before
            // the default handling runs.
            CrashReport.setJavascriptMonitor(view, true);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // Page script is blocked until result is confirmed. The dialog can't be cancelled, so
            // the OK button is the only way to answer it.
            AlertDialog.Builder b = new AlertDialog.Builder(getContext());
            b.setTitle("Alert");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok,
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            b.setCancelable(false);
            b.create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(getContext());
            b.setTitle("Confirm");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok,
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
            b.setNegativeButton(android.R.string.cancel,
                    new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });
            // Back or an outside tap also calls cancel, so script gets the same false answer as
            // from the Cancel button and is not left waiting.
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            b.create().show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            // Answers at once with cancel and shows no dialog, so window.prompt in the page
            // returns null.
            result.cancel();
            return true;
        }
    };

    /**
     * Uses the same permission check as loadQuery, then throttles. Worked example: an accepted
     * call at 5000 ms drops a call at 5800 ms (a gap of 800, not over 1000), while a call at 6001
     * ms passes and becomes the new lastRefreshTime.
     */
    public void refresh() {
        if (!ChatData.getInstance().getAccount().getIsManager() && !ChatData.getInstance().isInitialized()) {
            return;
        }
        //防止重复刷新
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastRefreshTime > 1000) {
            lastRefreshTime = currentTime;
        } else {
            return;
        }
        Xml853Message xmlMessage = ChatData.getInstance().getXml853Message();
        // If nothing has been built yet, this falls back to a full load, which still returns early
        // once ChatData is closed. Otherwise the existing WebView reloads in place, and a null
        // message leaves it unchanged.
        if (webView == null) {
            load(getContext());
        } else if (xmlMessage != null) {
            String url = xmlMessage.getProfileUrl() + xmlMessage.getAqp();
            clearHistoryOnFinish = true;
            webView.loadUrl(url);
            // Clearing history once the new page finishes keeps back navigation from returning
            // to the previously loaded profile.
        }
    }

    /**
     * Null until loadQuery has built the loader.
     */
    public WebView getWebView() {
        return webView;
    }

}
