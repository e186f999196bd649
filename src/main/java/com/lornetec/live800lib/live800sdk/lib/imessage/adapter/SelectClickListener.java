/*
 * Click handler that sends the card message's routing info through the config, taking it from the
 * message captured when the listener was built.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.CardMessage;

class SelectClickListener implements View.OnClickListener{
    final CardMessageBinder adapter;
    final BaseConfig config;
    final CardMessage message;
    SelectClickListener(CardMessageBinder binder, BaseConfig callback, CardMessage message){
        this.adapter=binder;
        this.config=callback;
        this.message=message;
    }
    @Override
    public void onClick(View v) {
        config.sendRoutingInfo(message.getRoutingInfo());
    }
}
