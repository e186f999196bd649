/*
 * Receives the result of sending a robot evaluation: on success with a non-null reply it converts
 * the reply to a ChatMessage and adds it to the ChatView of the owning EvaluationListenerImpl,
 * while the start and error callbacks do nothing.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;

class EvaluationSendListener implements LIVSendRobotMessageListener {
    final EvaluationListenerImpl listener;

    EvaluationSendListener(EvaluationListenerImpl listener) {
        this.listener = listener;
    }

    @Override
    public void onSendMessageStart(Message message) {

    }

    @Override
    public void onSendMessageSuccess(Message message, Message responseMessage) {
        ChatData.getInstance().getAppContext();
        if (responseMessage != null) {
            ChatMessage chatMsg = MessageBuilder.convertMessage(responseMessage);
            // -1 is the index handed to addMessageAt; where it lands is up to the ChatView
            // implementation.
            listener.view.addMessageAt(chatMsg, -1);
        }
    }

    @Override
    public void onSendMessageError(Message message, LIVError error) {
        
    }
}
