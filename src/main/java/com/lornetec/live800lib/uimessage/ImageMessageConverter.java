/*
 * Turns a stored image message into an image chat item carrying the file path and the thumbnail
 * width and height.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;

class ImageMessageConverter extends MessageConverter
{

    @Override
    protected ChatMessage createIMessage(@NonNull Message message)
    {
        LIVMessageContent content = message.getMessageContent();
        // Any other content class is rejected with IllegalArgumentException. The factory only
        // routes image content here, so this guards direct calls.
        if (!(content instanceof LIVChatImageMessage))
        {
            throw new IllegalArgumentException("message content should be LIVChatImageMessage.");
        }
        LIVChatImageMessage imageContent = (LIVChatImageMessage) content;
        // Direction 1, which MessageBuilder pairs with sent statuses, yields item type 10. Every
        // other direction, including 0, yields type 11 with the same path and thumbnail
        // dimensions.
        boolean outgoing = message.getDirection() == 1;
        ChatMessage iMessage;
        if (outgoing)
        {
            iMessage = new ImageMessage(10,
                    imageContent.getFilePath(),
                    imageContent.getThumbnailWidth(),
                    imageContent.getThumbnailHeight());
        }
        else
        {
            iMessage = new ImageMessage(11,
                    imageContent.getFilePath(),
                    imageContent.getThumbnailWidth(),
                    imageContent.getThumbnailHeight());
        }
        return iMessage;
    }

}
