// Stand-in for AgentWeb (com.just.agentweb, not served by Maven Central; the program was compiled
// against its obfuscated jar, so the names are the jar's): only the members the program calls, over a
// plain android.webkit.WebView.
//   c = AgentWeb, c.e = PreparedAgentWeb, c.f = SecurityType, at = WebChromeClient,
//   bc = WebViewClient, ai = JsInterfaceHolder.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONObject;

public class c {

    private final WebView webView;
    private final ai jsInterfaceHolder;

    private c(WebView webView, f securityType) {
        this.webView = webView;
        this.jsInterfaceHolder = new ai(webView, securityType);
    }

    /** with(Activity) */
    public static Builder a(Activity activity) {
        return new Builder(activity);
    }

    /** with(Fragment) */
    public static Builder a(Fragment fragment) {
        return new Builder(fragment.getActivity());
    }

    /** getJsAccessEntrace */
    public JsAccess b() {
        return new JsAccess(webView);
    }

    /** getWebCreator */
    public WebCreator c() {
        return new WebCreator(webView);
    }

    /** getJsInterfaceHolder */
    public ai e() {
        return jsInterfaceHolder;
    }

    /** SecurityType: STRICT_CHECK lets only objects with @JavascriptInterface methods into the page. */
    public enum f {
        STRICT_CHECK
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private Integer indicatorColor;
        private at chromeClient;
        private bc webViewClient;
        private f securityType;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** setAgentWebParent */
        public Builder a(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** useDefaultIndicator: a thin bar of this colour along the top shows the loading progress. */
        public Builder a(int color) {
            this.indicatorColor = color;
            return this;
        }

        /** setWebChromeClient */
        public Builder a(at chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        /** setWebViewClient */
        public Builder a(bc webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        /** setSecurityType */
        public Builder a(f securityType) {
            this.securityType = securityType;
            return this;
        }

        /** createAgentWeb: builds the WebView (with the indicator above it) inside the parent. */
        @SuppressLint("SetJavaScriptEnabled")
        public e a() {
            WebView webView = new WebView(activity);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(webViewClient != null ? webViewClient : new bc());
            at client = chromeClient != null ? chromeClient : new at();
            webView.setWebChromeClient(client);

            FrameLayout frame = new FrameLayout(activity);
            frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (indicatorColor != null) {
                View indicator = new View(activity);
                indicator.setBackgroundColor(indicatorColor);
                indicator.setPivotX(0);
                indicator.setScaleX(0);
                int height = (int) (2 * activity.getResources().getDisplayMetrics().density + 0.5f);
                frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                client.indicator = indicator;
            }
            parent.addView(frame, layoutParams);
            return new e(new c(webView, securityType));
        }
    }

    /** PreparedAgentWeb */
    public static class e {
        private final c agentWeb;

        e(c agentWeb) {
            this.agentWeb = agentWeb;
        }

        /** ready */
        public e a() {
            return this;
        }

        /** go */
        public c a(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }

    /** WebCreator */
    public static class WebCreator {
        private final WebView webView;

        WebCreator(WebView webView) {
            this.webView = webView;
        }

        /** getWebView */
        public WebView b() {
            return webView;
        }
    }

    /** JsAccessEntrace */
    public static class JsAccess {
        private final WebView webView;

        JsAccess(WebView webView) {
            this.webView = webView;
        }

        /** quickCallJs: calls the page's function with the arguments as JavaScript strings, on the UI thread. */
        public void a(String function, String... args) {
            StringBuilder script = new StringBuilder(function).append('(');
            for (int i = 0; args != null && i < args.length; i++) {
                script.append(i > 0 ? "," : "").append(JSONObject.quote(args[i]));
            }
            final String js = script.append(')').toString();
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(js, null);
                    } else {
                        webView.loadUrl("javascript:" + js);
                    }
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                webView.post(call);
            }
        }
    }
}
