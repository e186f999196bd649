/*
 * Runnable that makes the chat activity save its current scroll offset when run.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

class ChatRefreshTask implements Runnable {
    final LIVChatActivity activity;

    ChatRefreshTask(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.saveScrollOffset();
    }
}
