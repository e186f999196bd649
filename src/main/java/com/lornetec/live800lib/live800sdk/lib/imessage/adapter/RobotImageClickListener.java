package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.RobotImageTextMessage;

/**
 * Handles a tap on the robot image, passing subtitle then label, in that order, to
 * openTitledWebPage.
 */
class RobotImageClickListener implements View.OnClickListener {

    final RobotMessageBinder holder;


    final BaseConfig callback;


    final RobotImageTextMessage data;

    RobotImageClickListener(RobotMessageBinder holder, BaseConfig callback, RobotImageTextMessage data) {
        this.holder = holder;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        callback.openTitledWebPage(data.getSubtitle(), data.getLabel());
    }
}
