package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

/**
 * Handles a tap anywhere on a robot row by closing the input panels through the config.
 */
class RobotRootClickListener implements View.OnClickListener {


    final RobotMessageBinder holder;


    final BaseConfig callback;

    RobotRootClickListener(RobotMessageBinder holder, BaseConfig callback) {
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.closePanels();
    }
}
