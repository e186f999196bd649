/*
 * Responds to the action bar's switch action by asking the chat presenter for manual service with
 * no routing info, then hides the keyboard.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.live800sdk.request.RoutingInfo;
import com.lornetec.live800lib.live800sdk.ui.view.actionbar.SwitchListener;

class ActionBarCallback implements SwitchListener {
    final LIVChatActivity activity;

    ActionBarCallback(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitch() {
        activity.chatPresenter.switchToManualService((RoutingInfo)null);
        activity.inputView.hideKeyboard();
    }
}
