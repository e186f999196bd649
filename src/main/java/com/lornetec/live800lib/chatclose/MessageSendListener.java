/*
 * Wraps a caller's send listener so that MessageSender saves the message at each stage of a plain
 * send. The start and error callbacks save and then forward. The success callback forwards first
 * and saves only when a conversation row exists.
 */
package com.lornetec.live800lib.chatclose;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatStatusMessage;

/**
* 包装发送监听器，在发送过程中保存消息
*/
class MessageSendListener implements LIVSendMessageListener {
    final MessageSender sender;
    final LIVSendMessageListener listener;

    MessageSendListener(MessageSender sender, LIVSendMessageListener listener) {
        this.sender = sender;
        this.listener = listener;
    }

    @Override
    public void onSendMessageError(Message message, LIVError error) {
        sender.saveMessage(message);
        listener.onSendMessageError(message, error);
    }

    @Override
    public void onSendMessageStart(Message message) {
        LIVMessageContent messageContent = message.getMessageContent();

        // Saved before the filter below, although saveMessage itself skips chat-status messages.
        sender.saveMessage(message);

        //过滤客户状态和无消息样式
        if (!(messageContent instanceof LIVChatStatusMessage)) {
            listener.onSendMessageStart(message);
        }
    }

    @Override
    public void onSendMessageSuccess(Message message) {

        listener.onSendMessageSuccess(message);
        // Without a stored conversation, the success is reported but the message is not saved
        // again.
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (conversation != null) {
            conversation.setHasSendMsg(true);
            sender.saveMessage(message);
        }
    }
}
