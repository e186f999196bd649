// Stand-in for AgentWeb's JsInterfaceHolder (obfuscated name `ai`; see c.java): hands Java objects to
// the page's JavaScript.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class ai {

    private final WebView webView;
    private final c.f securityType;

    ai(WebView webView, c.f securityType) {
        this.webView = webView;
        this.securityType = securityType;
    }

    /** addJavaObject: the page reaches the object as window[name]. */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public ai a(String name, Object object) {
        if (securityType == c.f.STRICT_CHECK && !hasJavascriptInterface(object)) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no @JavascriptInterface method");
        }
        webView.addJavascriptInterface(object, name);
        return this;
    }

    private static boolean hasJavascriptInterface(Object object) {
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                return true;
            }
        }
        return false;
    }
}
