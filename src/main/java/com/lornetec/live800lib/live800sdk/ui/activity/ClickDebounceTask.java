/*
 * Clears the media activity's click lock; RecordButtonListener posts it 500 ms after a
 * playback-toggle click.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

class ClickDebounceTask implements Runnable {
    final RecordButtonListener listener;

    ClickDebounceTask(RecordButtonListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.clickLocked = false;
    }
}
