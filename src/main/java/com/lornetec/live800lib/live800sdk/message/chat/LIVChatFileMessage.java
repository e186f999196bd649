/*
 * A file in an operator chat: its name and a size kept as a String, beside the local path and
 * media id of LIVChatMediaMessage.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.message.LIVChatMediaMessage;

public class LIVChatFileMessage extends LIVChatMediaMessage {
    private String name;
    private String fileSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
