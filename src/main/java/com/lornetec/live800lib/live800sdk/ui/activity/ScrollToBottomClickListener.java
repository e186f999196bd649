/*
 * Hides the new message button and smoothly scrolls the list to its last item; with an empty
 * adapter it only hides the button, as position -1 would be out of range.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.view.View;

class ScrollToBottomClickListener implements View.OnClickListener {
    final LIVChatActivity activity;

    ScrollToBottomClickListener(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.newMessageButton.setVisibility(View.GONE);
        int count = activity.messageAdapter.getCount();
        if (count > 0) {
            activity.messageList.smoothScrollToPosition(count - 1);
        }
    }
}
