/*
 * Converts stored web messages into web chat items that hold only the content's URL, with type 18.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.WebMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatWebMessage;

class WebMessageConverter extends MessageConverter
{

    @Override
    protected ChatMessage createIMessage(@NonNull Message message)
    {
        ChatMessage iMessage;
        LIVMessageContent content = message.getMessageContent();
        // Other content types throw IllegalArgumentException. Direction is never read here, though
        // the common fields that convert fills afterwards still differ by direction.
        if (!(content instanceof LIVChatWebMessage))
        {
            throw new IllegalArgumentException("message content should be LIVChatWebMessage.");
        }
        LIVChatWebMessage webContent = (LIVChatWebMessage) content;
        WebMessage message2 = new WebMessage();
        message2.setUrl(webContent.getUrl());
        message2.setType(18);
        iMessage = message2;
        return iMessage;
    }
}
