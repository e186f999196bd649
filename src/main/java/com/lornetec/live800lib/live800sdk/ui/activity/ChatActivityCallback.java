/*
 * Adapts the ActivityCallback interface to LIVChatActivity by forwarding each onCallback to the
 * activity's handleCallback method.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.util.ActivityCallback;

class ChatActivityCallback implements ActivityCallback {
    final LIVChatActivity activity;

    ChatActivityCallback(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
        activity.handleCallback();
    }
}
