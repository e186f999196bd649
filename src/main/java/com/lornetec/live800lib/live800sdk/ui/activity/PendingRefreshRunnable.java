/*
 * Runnable that sends the product info at most once per set flag: it acts only while qaEnabled is
 * true, then clears the flag so later runs skip it.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

class PendingRefreshRunnable implements Runnable {
    PendingRefreshRunnable(MessageSender parent) {
        this.parent = parent;
    }

    final MessageSender parent;

    @Override
    public void run() {
        if (parent.qaEnabled) {
            parent.sendProductInfo();
            parent.qaEnabled = false;
        }
    }
}
