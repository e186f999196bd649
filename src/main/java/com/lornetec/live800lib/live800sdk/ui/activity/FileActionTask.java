/*
 * Callback that, when called, sends the stored file as voice through
 * MessageSender.sendVoiceInternal, passing the duration that the constructor stored in position.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import java.io.File;

class FileActionTask implements Callback {
    FileActionTask(MessageSender parent, File file, int duration) {
        this.parent = parent;
        this.file = file;
        this.position = duration;
    }

    final MessageSender parent;
    final File file;
    final int position;

    @Override
    public void call() {
        parent.sendVoiceInternal(file, position);
    }
}
