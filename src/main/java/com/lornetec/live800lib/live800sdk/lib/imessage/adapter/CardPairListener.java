/*
 * Created on each CardMessageBinder.bind call and handed to the card list adapter, which calls
 * onItemAction when an inner card item is used.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.ActionCallback;

/**
 * Forwards an inner card item's action to openTitledWebPage as label then link.
 */
class CardPairListener implements ActionCallback {

    final CardMessageBinder holder;


    final BaseConfig callback;

    CardPairListener(CardMessageBinder holder, BaseConfig callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onItemAction(String label, String link) {
       callback.openTitledWebPage(label,link);
    }
}
