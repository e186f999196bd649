/*
 * Routes clicks from linkified message text by link kind. Bare URLs go to HttpLinkHandler, phone
 * numbers go to TelClickHandler, and anchor tags go to SdkLinkHandler, which acts on the
 * MessageSender given here. The tel and http handlers are built with the router, the SDK handler
 * on the first anchor click.
 */
package com.lornetec.live800lib.link;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.linkify.LinkClickListener;

public class LinkRouter implements LinkClickListener {

    private LinkHandler sdkHandler;
    private LinkHandler telHandler = new TelClickHandler();
    private LinkHandler httpHandler = new HttpLinkHandler();
    private com.lornetec.live800lib.live800sdk.ui.activity.MessageSender activity;

    public LinkRouter(com.lornetec.live800lib.live800sdk.ui.activity.MessageSender activity) {
        this.activity = activity;

    }


    @Override
    public void onUrlClick(View widget, String url) {
        httpHandler.handleClick(widget, url);
    }

    @Override
    public void onAnchorClick(View widget, String name, String hrefText, String anchorText) {
        // Built once, on demand, and then reused for every later anchor click with the same
        // sender.
        if (sdkHandler == null) {
            sdkHandler = new SdkLinkHandler(activity);
        }

        // Only the href is acted on; name and anchorText are not used.
        sdkHandler.handleClick(widget, hrefText);
    }

    @Override
    public void onPhoneClick(View widget, String phoneNum) {
        telHandler.handleClick(widget, phoneNum);
    }


}
