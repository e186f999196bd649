package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;
import android.text.SpannableString;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage2;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage2;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;

/**
 * Shows system content as a type-5 text message, whatever the direction.
 */
class SystemMessageConverter extends MessageConverter
{

    @Override
    protected ChatMessage2 createIMessage(@NonNull Message message)
    {
        ChatMessage2 iMessage;
        LIVMessageContent content = message.getMessageContent();
        if (!(content instanceof LIVChatSystemMessage))
        {
            throw new IllegalArgumentException("message content should be LIVChatSystemMessage.");
        }
        LIVChatSystemMessage systemContent = (LIVChatSystemMessage) content;
        // The content is wrapped in a SpannableString so it can carry styling.
        TextMessage2 message2 = new TextMessage2();
        message2.setContent(new SpannableString(systemContent.getContent()));
        message2.setType(5);
        iMessage = message2;
        return iMessage;
    }
}
