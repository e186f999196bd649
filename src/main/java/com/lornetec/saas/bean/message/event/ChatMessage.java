/*
 * Event message whose constructor sets a code to begin or close a chat.
 */
package com.lornetec.saas.bean.message.event;

public class ChatMessage extends EventMessage {
    public static final int CHAT_BEGIN = 0;
    public static final int CHAT_CLOSE = 1;

    public ChatMessage(int code){
        super.setCode(code);
    }
}
