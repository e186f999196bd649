/*
 * Runnable that, when run, asks the owning MessageSender's chat view to refresh its message list.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

class ActivityRefreshRunnable implements Runnable {
    ActivityRefreshRunnable(MessageSender parent) {
        this.parent = parent;
    }

    final MessageSender parent;

    @Override
    public void run() {
        parent.chatView.refreshList();
    }
}
