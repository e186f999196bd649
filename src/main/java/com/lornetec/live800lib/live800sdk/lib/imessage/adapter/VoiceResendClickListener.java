/*
 * Resend tap handler for an audio row: it removes the message from the shared message list, then
 * asks the callback to resend it with its timestamp, its content and its duration in whole
 * seconds.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;

import java.util.List;

class VoiceResendClickListener implements View.OnClickListener {
    final List messages;
    final AudioMessage message;
    final AudioMessageRenderer owner;
    final BaseConfig callback;
    final long time;

    VoiceResendClickListener(AudioMessageRenderer owner, List messages, AudioMessage message, BaseConfig callback, long time) {
        this.owner = owner;
        this.messages = messages;
        this.message = message;
        this.callback = callback;
        this.time = time;
    }

    @Override
    public void onClick(View view) {
        // List.remove(Object) removes the first equal element and does nothing if the message is
        // already gone.
        this.messages.remove(this.message);
        this.callback.resendVoiceMessage(this.message.getTimestamp(), this.message.getContent(), this.time, this.message);
    }
}
