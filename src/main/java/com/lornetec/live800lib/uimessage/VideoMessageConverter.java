/*
 * Converts stored video messages into video chat items. The file path, thumbnail path, width,
 * height and duration are passed through unchanged, and only the item type depends on the
 * message's direction.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.VideoMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;

class VideoMessageConverter extends MessageConverter
{

    @Override
    protected ChatMessage createIMessage(@NonNull Message message)
    {
        LIVMessageContent content = message.getMessageContent();
        // Non-video content throws IllegalArgumentException. The factory routes only video content
        // here, so this guards direct calls.
        if (!(content instanceof LIVChatVideoMessage))
        {
            throw new IllegalArgumentException("message content should be LIVChatVideoMessage.");
        }
        LIVChatVideoMessage videoContent = (LIVChatVideoMessage) content;
        // Direction 1 gives type 16 and every other direction gives type 17. The remaining
        // constructor arguments are identical in both branches.
        boolean outgoing = message.getDirection() == 1;
        ChatMessage iMessage;
        if (outgoing)
        {
            iMessage = new VideoMessage(16,
                    videoContent.getFilePath(),
                    videoContent.getThumbnailPath(),
                    videoContent.getWidth(),
                    videoContent.getHeight(),
                    videoContent.getDuration());
        }
        else
        {
            iMessage = new VideoMessage(17,
                    videoContent.getFilePath(),
                    videoContent.getThumbnailPath(),
                    videoContent.getWidth(),
                    videoContent.getHeight(),
                    videoContent.getDuration());
        }
        return iMessage;
    }

}
