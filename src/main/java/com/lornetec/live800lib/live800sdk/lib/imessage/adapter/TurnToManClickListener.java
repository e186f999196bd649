/*
 * Click handler for the transfer-to-agent button of a received text row; each click sends that
 * text message's routing info through the config, using the message captured when the row was
 * bound.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;

class TurnToManClickListener implements View.OnClickListener{
    final ReceiveTextMessageBinder binder;
    final BaseConfig config;
    final TextMessage message;
    TurnToManClickListener(ReceiveTextMessageBinder binder, BaseConfig callback, TextMessage message){
        this.binder=binder;
        this.config=callback;
        this.message=message;
    }
    @Override
    public void onClick(View v) {
        config.sendRoutingInfo(message.getRoutingInfo());
    }
}
