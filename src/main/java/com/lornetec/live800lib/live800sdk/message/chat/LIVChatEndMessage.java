/*
 * Content marking the end of an operator chat, with an optional reason.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

public class LIVChatEndMessage extends LIVChatMessage {
    private String reason;

    /**
     * Leaves reason null.
     */
    public LIVChatEndMessage() {
    }

    public LIVChatEndMessage(String reason) {
        this.reason = reason;
    }
}
