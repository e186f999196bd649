/*
 * Forwards each finished voice recording, its audio file and duration, to the chat presenter's
 * sendVoice.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import java.io.File;

class ImageSendCallback implements VoiceRecordListener {
    final LIVChatActivity activity;

    ImageSendCallback(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVoiceRecorded(File audioFile, int duration) {
        activity.chatPresenter.sendVoice(audioFile, duration);
    }
}
