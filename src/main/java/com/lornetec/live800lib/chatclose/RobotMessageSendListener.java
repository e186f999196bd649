/*
 * Wraps a caller's robot-send listener. Each callback sets the message's status, saves it with
 * saveRobotMessage and then forwards it, so the caller receives a message whose status is already
 * updated.
 */
package com.lornetec.live800lib.chatclose;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;

/**
 * 包装发送监听器，在发送过程中更新状态并保存消息
 */
class RobotMessageSendListener implements LIVSendRobotMessageListener {
    final MessageSender sender;
    final LIVSendRobotMessageListener listener;

    RobotMessageSendListener(MessageSender sender, LIVSendRobotMessageListener listener) {
        this.sender = sender;
        this.listener = listener;
    }

    @Override
    public void onSendMessageError(Message message, LIVError error) {
        // Status values 7, 5 and 6 are set for error, start and success. Types that
        // saveRobotMessage filters out keep the new status in memory only.
        message.setSentStatus(7);
        sender.saveRobotMessage(message);
        listener.onSendMessageError(message, error);
    }

    @Override
    public void onSendMessageStart(Message message) {
        message.setSentStatus(5);
        sender.saveRobotMessage(message);
        listener.onSendMessageStart(message);
    }

    @Override
    public void onSendMessageSuccess(Message sendMessage, Message receiveMessage) {
        sendMessage.setSentStatus(6);
        sender.saveRobotMessage(sendMessage);
        // A success may carry no reply; only a non-null reply is marked with received status 2 and
        // saved.
        if (receiveMessage != null){
            receiveMessage.setReceivedStatus(2);
            sender.saveRobotMessage(receiveMessage);
        }
        listener.onSendMessageSuccess(sendMessage,receiveMessage);
    }
}
