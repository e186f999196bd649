package com.lornetec.live800lib.live800sdk.lib.imessage.linkify;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that passes the matched URL text, which may have no scheme, to the listener.
 */
class UrlSpan extends ClickableSpan {

    final LinkifyHelper helper;
    final LinkClickListener listener;
    final String url;

    UrlSpan(LinkifyHelper helper, LinkClickListener clickListener, String url) {

        this.helper = helper;
        this.listener = clickListener;
        this.url = url;
    }



    @Override
    public void onClick(@NonNull View widget) {
        listener.onUrlClick(widget,url);
    }

}
