/*
 * Converts system notices into system chat items that hold the content as a SpannableString with
 * type 5. Direction is never read, so both directions yield the same item.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;
import android.text.SpannableString;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.SystemMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;

class SystemMessageConverter extends MessageConverter
{

    @Override
    protected ChatMessage createIMessage(@NonNull Message message)
    {
        ChatMessage iMessage;
        LIVMessageContent content = message.getMessageContent();
        // Content of any other class throws IllegalArgumentException. The factory only picks this
        // converter for system content, so this guards direct calls.
        if (!(content instanceof LIVChatSystemMessage))
        {
            throw new IllegalArgumentException("message content should be LIVChatSystemMessage.");
        }
        LIVChatSystemMessage systemContent = (LIVChatSystemMessage) content;
        SystemMessage message2 = new SystemMessage();
        message2.setContent(new SpannableString(systemContent.getContent()));
        message2.setType(5);
        iMessage = message2;
        return iMessage;
    }
}
