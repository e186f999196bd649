/*
 * Starts a pull-to-refresh history load: it keeps the spinner showing and schedules
 * LoadHistoryRunnable on the activity's handler one second later, and that runnable stops the
 * spinner.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final LIVChatActivity activity;

    ChatRefreshListener(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.swipeRefreshLayout.setRefreshing(true);

        activity.handler.postDelayed(new LoadHistoryRunnable(this), 1000L);
    }
}
