/*
 * Receives the outcome of sending a message to the robot and updates the owning MessageSender's
 * chat view. On both error and success, the sent message is converted and placed at the stored
 * index. On success, a reply that switches to a human operator passes its routing info to the
 * owner and finishes the chat. Any other reply that converts is appended and recorded as a
 * question-answer pair.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;

class RobotSendCallback implements LIVSendRobotMessageListener {
    final MessageSender owner;
    /**
     * Position given to addMessageAt for the sent message on both error and success.
     */
    final int index;

    RobotSendCallback(MessageSender messageSender, int index) {
        owner = messageSender;
        this.index = index;
    }

    @Override
    public void onSendMessageError(Message message, LIVError livError) {
        ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        owner.chatView.addMessageAt(chatMessage, index);
    }

    @Override
    public void onSendMessageStart(Message message) {

    }

    @Override
    public void onSendMessageSuccess(Message message, Message message1) {
        ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        owner.chatView.addMessageAt(chatMessage, index);
        // A success with no reply only updates the sent message.
        if (message1 == null) {
            return;
        }
        LIVMessageContent livMessageContent = message1.getMessageContent();
        if (livMessageContent instanceof LIVRobotSwitchToOperatorMessage) { // 转人工消息
            RoutingInfo routingInfoBean = ((LIVRobotSwitchToOperatorMessage) livMessageContent).getRoutingInfoBean();
            owner.switchToManualService(routingInfoBean);
            owner.chatView.finishChat();
            return;
        }

        ChatMessage chatMessage2 = MessageBuilder.convertMessage(message1);
        // A reply that converts to null is neither shown nor recorded as a pair.
        if (chatMessage2 == null) {
            return;
        }

        // The reply goes to index -1 rather than to the sent message's stored index.
        owner.chatView.addMessageAt(chatMessage2, -1);
        owner.addQaPair(message, message1);
    }
}
