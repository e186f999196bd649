package com.lornetec.live800lib.live800sdk.message.chat;

/**
 * Product information, parsed from the productInfo string of a received item.
 */
public class LIVProductAnalyseMessage extends LIVChatMessage {
    private String chatMsgId;

    public void setChatMsgId(String chatMsgId) {
        this.chatMsgId = chatMsgId;
    }
}
