/*
 * Listener for a media message send that refreshes the message's entry in the chat view at a
 * stored list position. On start, success and error it converts the Message into a ChatMessage and
 * calls addMessageAt with that position. Progress callbacks are left empty, and the local database
 * is not touched here.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;

class MediaMessageSendNotifier implements LIVSendMediaMessageListener {
    MediaMessageSendNotifier(MessageSender parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    final MessageSender parent;
    /**
     * Caller-chosen list index that each of the three redraw calls passes on unchanged.
     */
    final int position;

    @Override
    public void onSendMessageStart(Message message) {
        final ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        parent.chatView.addMessageAt(chatMessage, position);
    }

    @Override
    public void onSendMessageProgress(Message message, int i) {

    }

    @Override
    public void onSendMessageSuccess(Message message) {
        final ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        parent.chatView.addMessageAt(chatMessage, position);
    }

    @Override
    public void onSendMessageError(Message message, LIVError livError) {
        final ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        parent.chatView.addMessageAt(chatMessage, position);
    }
}
