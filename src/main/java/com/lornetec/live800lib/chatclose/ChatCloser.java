/*
 * Closes a chat session on request. closeChat checks both listeners and the user role, then either
 * reports an error code through the close listener or builds an end-of-chat message and hands it
 * to the MessageSender. The send result comes back through a CloseMessageListener, which turns it
 * into the close listener's success or error callback.
 */
package com.lornetec.live800lib.chatclose;

import com.lornetec.live800lib.network.chat.MessageSender;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVCloseChattingListener;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverServiceListener;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;

public class ChatCloser {

    private MessageSender sender;

    public ChatCloser(MessageSender sender) {
        this.sender = sender;
    }

    /**
     * Wraps an empty LIVChatEndMessage in a Message. Success or failure arrives later through the
     * CloseMessageListener, not as a return value.
     */
    private void sendCloseMessage(LIVReceiverServiceListener serviceListener,
                                  LIVCloseChattingListener closeChattingListener) {

        LIVChatEndMessage messageContent = new LIVChatEndMessage();
        Message message = new Message();
        message.setMessageContent(messageContent);
        sender.sendMessage(message, new CloseMessageListener(this, serviceListener, closeChattingListener));

    }

    public void closeChat(LIVReceiverServiceListener serviceListener, LIVCloseChattingListener closeChattingListener,
                          String userRole) {

        if (serviceListener == null) {

            throw new IllegalArgumentException("serviceListener is null");

        }

        if (closeChattingListener == null) {

            throw new IllegalArgumentException("LIVCloseChattingListener is null");

        }

        // A null or empty role is reported through the callback with code 108 rather than thrown.
        if (userRole == null || userRole.length() == 0) {

            closeChattingListener.onCloseChattingError(LIVError.createError(108));
            return;
        }

        int errorStatus = 0;

        // Only role "2" sends the close message. Role "1" reports 109, and any other non-empty
        // value reports 110.
        if ("1".equals(userRole) == true) {

            errorStatus = 109;

        } else if ("2".equals(userRole) == true) {

            sendCloseMessage(serviceListener, closeChattingListener);
            return;

        } else {

            errorStatus = 110;

        }

        closeChattingListener.onCloseChattingError(LIVError.createError(errorStatus));

    }

}
