/*
 * Converts stored voice messages into audio chat items carrying the file path, a scaled duration
 * and the read flag, with the item type chosen by direction.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;

class VoiceMessageConverter extends MessageConverter
{

    @Override
    protected ChatMessage createIMessage(@NonNull Message message)
    {
        LIVMessageContent content = message.getMessageContent();
        if (!(content instanceof LIVChatVoiceMessage))
        {
            throw new IllegalArgumentException("message content should be LIVChatVoiceMessage.");
        }
        LIVChatVoiceMessage voiceContent = (LIVChatVoiceMessage) content;
        // Direction 1 gives type 15 and any other direction gives type 14, the reverse of the
        // lower-then-higher order the image and video converters use.
        boolean outgoing = message.getDirection() == 1;
        ChatMessage iMessage;
        if (outgoing)
        {
            iMessage = new AudioMessage(15,
                    voiceContent.getFilePath(),
                    voiceContent.getDuration() * 1000,
                    voiceContent.isRead());
        }
        else
        {
            iMessage = new AudioMessage(14,
                    voiceContent.getFilePath(),
                    voiceContent.getDuration() * 1000,
                    voiceContent.isRead());
        }
        return iMessage;
    }

}
