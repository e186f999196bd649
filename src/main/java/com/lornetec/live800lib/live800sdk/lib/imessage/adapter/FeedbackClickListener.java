/*
 * Click handler for the transfer button on a robot row. It sends the message's routing info to the
 * config with no check on the value.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.RobotImageTextMessage;

class FeedbackClickListener implements View.OnClickListener {

    final RobotMessageBinder holder;


    final BaseConfig callback;


    /**
     * The message bound at creation; its routing info is read at click time, not at bind time.
     */
    final RobotImageTextMessage data;

    FeedbackClickListener(RobotMessageBinder holder, BaseConfig callback, RobotImageTextMessage data) {
        this.holder = holder;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // 转人工
        callback.sendRoutingInfo(data.getRoutingInfo());
    }
}
