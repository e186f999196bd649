/*
 * Link callback that keeps the binder and config it was created with; onError passes the string it
 * receives straight to the config's openWebPage.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.OnLinkClickListener;

class ButtonCallbackListener implements OnLinkClickListener {
    final ReceiveTextMessageBinder binder;
    final BaseConfig config;
    ButtonCallbackListener(ReceiveTextMessageBinder binder, BaseConfig config){
        this.binder=binder;
        this.config=config;
    }
    @Override
    public void onError(String error) {
        config.openWebPage(error);
    }
}
