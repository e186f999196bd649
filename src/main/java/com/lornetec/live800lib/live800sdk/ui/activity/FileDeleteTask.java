/*
 * Callback that, when called, sends the stored file as an image through
 * MessageSender.sendImageInternal.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import java.io.File;

class FileDeleteTask implements Callback {
    FileDeleteTask(MessageSender parent, File file) {
        this.parent = parent;
        this.file = file;
    }

    final MessageSender parent;
    final File file;

    @Override
    public void call() {
        parent.sendImageInternal(file);
    }
}
