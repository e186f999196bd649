/*
 * Card click handler that opens a titled web page through the config captured at construction. It
 * passes the card's body as the page and its caption as the title.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.CardMessage;

class RetryClickListener implements View.OnClickListener{
    final CardMessageBinder adapter;
    final BaseConfig callback;
    final CardMessage message;
    RetryClickListener(CardMessageBinder binder, BaseConfig callback, CardMessage item){
        this.adapter=binder;
        this.callback=callback;
        this.message=item;
    }
    @Override
    public void onClick(View v) {
        callback.openTitledWebPage(message.getBody(),message.getCaption());
    }
}
