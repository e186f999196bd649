/*
 * Listener for sending a plain message that redraws it at a fixed chat list position once the send
 * finishes. Success and error are handled the same way, converting the Message and passing it to
 * addMessageAt. The start notification does nothing, so the view changes only when an outcome
 * arrives.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;

class SendMessageResultListener implements LIVSendMessageListener {
    SendMessageResultListener(MessageSender parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    final MessageSender parent;
    final int position;

    @Override
    public void onSendMessageStart(Message message) {

    }

    @Override
    public void onSendMessageSuccess(Message message) {
        ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        parent.chatView.addMessageAt(chatMessage, position);
    }

    @Override
    public void onSendMessageError(Message message, LIVError livError) {
        ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        parent.chatView.addMessageAt(chatMessage, position);
    }
}
