/*
 * Bridges a chat or robot-begin post from MessageSender.sendMessage back to the main thread.
 * onError posts TextErrorTask and onResult posts TextResponseTask; each task reads this object's
 * message and listener to set the status and notify the caller. The constructor throws for any
 * other content type.
 */
package com.lornetec.live800lib.network.chat;

import com.lornetec.live800lib.network.TextListener;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotBeginMessage;

class TextSendCallback implements TextListener{
    final MessageSender sender;
    /**
     * Read by TextErrorTask and TextResponseTask, which set its sent status.
     */
    Message message;
    private LIVMessageContent content;
    LIVSendMessageListener listener;


    public TextSendCallback(MessageSender sender, Message message, LIVSendMessageListener listener) {
        this.sender = sender;
        this.message = message;
        this.content = message.getMessageContent();
        if (!(this.content instanceof LIVChatMessage) && !(this.content instanceof LIVRobotBeginMessage)) {
            throw new IllegalArgumentException("messageContent must be LIVChatMessage or LIVRobotBeginMessage.");
        } else {
            this.listener = listener;
        }
    }

    @Override
    public void onError(int responseCode, Exception e) {
        MessageSender.mainHandler.post(new TextErrorTask(this));
    }

    @Override
    public void onResult(String result) {
        MessageSender.mainHandler.post(new TextResponseTask(this, result));
    }
}
