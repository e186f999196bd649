/*
 * Entry point for sending chat, media and robot messages. Each send method rejects a null message,
 * content or listener, saves the message, then hands it to the network-layer sender of the same
 * simple name along with a wrapper listener. saveMessage and saveRobotMessage filter different
 * sets of content types. The wrappers call them again on status callbacks, so the database tracks
 * the send as it progresses.
 */
package com.lornetec.live800lib.chatclose;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.MessageSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatStatusMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVCSRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;

/**
 * Stores messages and hands them to network.chat.MessageSender. The wrapped listeners save the message again
 * on each status callback.
 */
public class MessageSender {

    /**
     * 保存消息到数据库
     * @param message 消息内容
     */
    final void saveMessage(Message message) {
        // Both null checks throw IllegalArgumentException before anything is written.
        if (message == null) {
            throw new IllegalArgumentException("message is null.");
        }
        if (message.getMessageContent() == null) {
            throw new IllegalArgumentException("message content is null.");
        }
        LIVMessageContent messageContent = message.getMessageContent();
        // Robot prediction and chat-status messages are never written by this method; every other
        // content type is saved each time it is called.
        if (messageContent instanceof LIVRobotPredictionMessage || messageContent instanceof LIVChatStatusMessage) {
            //不保存机器人的预测消息和无消息样式的消息
        } else {
            //保存数据库
            SQLModule.getInstance().getMessageSQLModule().saveData(message);
        }
    }

    /**
     * 保存机器人对话中的消息到数据库
     * @param message 消息内容
     */
    final void saveRobotMessage(Message message) {
        if (message == null) {
            throw new IllegalArgumentException("message is null.");
        }
        LIVMessageContent messageContent = message.getMessageContent();
        if (messageContent==null){
            throw new IllegalArgumentException("messageContent is null.");
        }
        // The robot path filters a different set: switch-to-operator, evaluate and both prediction
        // types are skipped, while chat-status messages are saved here.
        if (messageContent instanceof LIVRobotSwitchToOperatorMessage || messageContent instanceof LIVRobotEvaluateMessage ||messageContent instanceof LIVRobotPredictionMessage || messageContent instanceof LIVCSRobotPredictionMessage) {
            //这些消息不保存数据库
        }else {
            //保存数据库
            SQLModule.getInstance().getMessageSQLModule().saveData(message);
        }
    }

    public void sendMediaMessage(Message message, final LIVSendMediaMessageListener listener){

        if (message == null) {
            throw new IllegalArgumentException("message is null.");
        }
        if (message.getMessageContent() == null) {
            throw new IllegalArgumentException("message content is null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null.");
        }

        // Media messages are written directly through the module, so saveMessage's type filter
        // does not apply.
        final MessageSQLModule messageSQLModule = SQLModule.getInstance().getMessageSQLModule();
        messageSQLModule.saveData(message);

        // The fully qualified name is needed because the network sender has the same simple name
        // as this class.
        com.lornetec.live800lib.network.chat.MessageSender.getInstance().sendMediaMessage(message, new  SendMediaListenerWrapper(this,messageSQLModule,listener));
    }



    public void sendMessage(final Message message, final LIVSendMessageListener listener) {
        if (message == null) {
            throw new IllegalArgumentException("message is null.");
        }
        if (message.getMessageContent() == null) {
            throw new IllegalArgumentException("message content is null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null.");
        }
        // Saved before the hand-off, so the row exists before any callback; MessageSendListener
        // saves it again as the send progresses.
        saveMessage(message);
        com.lornetec.live800lib.network.chat.MessageSender.getInstance().sendMessage(message, new MessageSendListener(this, listener));
    }

    /**
     * 发送机器人消息
     * @param message 需要发送的消息
     * @param listener 回调
     */
    public void sendRobotMessage( final Message message, final LIVSendRobotMessageListener listener) {
        if (message == null) {
            throw new IllegalArgumentException("message is null.");
        }
        if (message.getMessageContent() == null) {
            throw new IllegalArgumentException("message content is null.");
        }
        if (listener == null) {
            throw new IllegalArgumentException("listener is null.");
        }
        // Uses the robot filter; RobotMessageSendListener updates the sent status before each
        // later save.
        saveRobotMessage(message);
        com.lornetec.live800lib.network.chat.MessageSender.getInstance().sendRobotMessage(message, new RobotMessageSendListener(this, listener));
    }

}
