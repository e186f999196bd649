/*
 * Made on each text-message bind and handed to LinkSynchronizationView.bindItems, it carries that
 * bind's BaseConfig so link events in that view reach the host's openWebPage; the binder reference
 * is stored but not used here.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.OnLinkClickListener;

/**
 * Only errors are handled here. The error text is passed straight to callback.openWebPage.
 */
class LinkClickAdapter implements OnLinkClickListener {
    final BaseConfig callback;
    final TextMessageBinder binder;

    LinkClickAdapter(TextMessageBinder textMessageBinder, BaseConfig callback2) {
        this.binder = textMessageBinder;
        this.callback = callback2;
    }

    @Override
    public void onError(String errorMsg) {
        this.callback.openWebPage(errorMsg);
    }
}
