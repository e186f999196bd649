// Stand-in for AgentWeb's WebViewClient (obfuscated name `bc`; see c.java): a plain WebViewClient, so
// pages open inside the WebView unless a subclass says otherwise.
package com.just.agentweb;

import android.webkit.WebViewClient;

public class bc extends WebViewClient {
}
