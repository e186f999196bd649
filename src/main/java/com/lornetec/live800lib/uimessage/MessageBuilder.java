/*
 * Builds new message records from content plus a status, and converts stored messages into chat
 * items. The status alone decides the direction and which status and time fields are filled.
 * Content is kept both as an object and as Gson JSON tagged with its simple class name, and the
 * current conversation id and a fresh random chat id are attached.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.bean.Operator;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.google.gson.Gson;

import java.util.UUID;

public class MessageBuilder
{
    public static Message buildMessage(LIVMessageContent messageContent, int messageStatus, long timestamp, String operatorId)
    {
        Message message = new Message();
        // Statuses 4 to 7 produce a direction 1 message with sent fields, and 0 to 3 produce a
        // direction 0 message with received fields. Any other value makes isSentStatus throw
        // IllegalArgumentException.
        if (isSentStatus(messageStatus))
        {
            message.setDirection(1);
            message.setSentStatus(messageStatus);
            message.setSendTime(timestamp);
        }
        else
        {
            message.setDirection(0);
            message.setReceivedStatus(messageStatus);
            message.setReceivedTime(timestamp);
            // 如果operatorId不为空，则根据operatorId查询对应的operator，并保存operatorId
            if (!TextUtils.isEmpty(operatorId))
            {
                Operator operator = SQLModule.getInstance().getOperatorSQLModule().queryDataByOId(operatorId);
                // The operator's local id is stored only when the looked-up record's server id
                // equals the id passed in. An empty id or a missing match leaves it unset.
                if (operator != null && operatorId.equals(operator.getOperatorServerId()))
                {
                    message.setOperatorId(operator.getId());
                }
            }
        }
        message.setMessageContent(messageContent);
        message.setContent(new Gson().toJson
                (messageContent));
        message.setContentType(messageContent.getClass().getSimpleName());

        Long conversationId = SQLModule.getInstance().getConversationID();
        if (conversationId != null)
        {
            message.setConversationId(conversationId);
        }
        // Hyphens are stripped, so the 36-character UUID becomes 32 hex characters after the fixed
        // prefix.
        message.setChatMsgId("live800_" + UUID.randomUUID().toString().replaceAll("-", ""));

        return message;
    }


    private static boolean isSentStatus(int messageStatus)
    {
        switch (messageStatus)
        {
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
            case 0:
            case 1:
            case 2:
            case 3:
                return false;
        }
        throw new IllegalArgumentException("messageStatus should belong Message.MessageStatus");
    }

    @Nullable
    public static ChatMessage convertMessage(Message message)
    {
        // May return null, for example when the content is missing or of an unlisted type and the
        // empty converter is chosen.
        MessageConverter converter = UIMessageFactory.getConverter(message);
        return converter.convert(message);
    }
}
