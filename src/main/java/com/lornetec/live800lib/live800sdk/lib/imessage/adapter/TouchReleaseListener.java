package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;

/**
 * On finger lift, tells the chat config to open the product page. Every touch is consumed.
 */
class TouchReleaseListener implements View.OnTouchListener {

    final WebMessageRenderer adapter;


    final BaseConfig chatListener;

    TouchReleaseListener(WebMessageRenderer adapter, BaseConfig chatListener) {
        this.adapter = adapter;
        this.chatListener = chatListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Fires on ACTION_UP only, so a press and release calls openProductPage() once.
            chatListener.openProductPage();
        }
        // Returning true for every event means the view's own click and long-click handling never
        // runs.
        return true;
    }
}
