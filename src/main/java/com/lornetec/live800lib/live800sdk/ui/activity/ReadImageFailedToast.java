/*
 * Runnable that shows a long toast, using the chat view's context, telling the user an image could
 * not be read.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.widget.Toast;

class ReadImageFailedToast implements Runnable {
    ReadImageFailedToast(MessageSender parent) {
        this.parent = parent;
    }

    final MessageSender parent;

    @Override
    public void run() {
        Toast.makeText(parent.chatView.getContext(), "Read image failed.", Toast.LENGTH_LONG).show();
    }
}
