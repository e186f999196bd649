/*
 * Base for converters that turn a stored message into a chat item. convert rejects a null message,
 * then asks the subclass for a type-specific item via createIMessage. Only when an item comes back
 * does it fill the fields shared by every kind: timestamp, sender, status code, avatar text and
 * sequence. A subclass returning null makes convert return null with nothing filled.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;

public abstract class MessageConverter
{

    @Nullable
    public ChatMessage convert(Message message)
    {
        if (message == null)
        {
            throw new IllegalArgumentException("message content should be LIVChatImageMessage.");
        }
        ChatMessage iMessage = createIMessage(message);
        if (iMessage != null)
        {
            fillCommonFields(message, iMessage);
        }
        return iMessage;
    }


    @Nullable
    protected abstract ChatMessage createIMessage(@NonNull Message message);


    protected ChatMessage fillCommonFields(Message message, ChatMessage iMessage)
    {
        if (message == null)
        {
            throw new IllegalArgumentException("message is null.");
        }
        if (iMessage == null)
        {
            throw new IllegalArgumentException("iMessage is null.");
        }

        // Only a positive database id becomes the timestamp. A null or zero id, as on a freshly
        // built record, leaves the item's own value untouched.
        Long messageSeqId = message.getId();
        if(messageSeqId != null && messageSeqId > 0){
            iMessage.setTimestamp(messageSeqId);
        }

        iMessage.setSender(message.getChatMsgId());

        iMessage.setStatus(getStatusCode(message));

        long time = 0;
        // For direction 1, the text holds the user's photo web URL (or an empty string when there
        // is no user info or URL) and the time is the send time. Otherwise the text comes from the
        // operator URL lookup and the time is the received time.
        if (message.getDirection() == 1)
        {
            LIVUserInfo userInfo = ChatData.getInstance().getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserPhotoWebUrl()))
            {
                iMessage.setText(userInfo.getUserPhotoWebUrl());
            }
            else
            {
                iMessage.setText("");
            }
            time = message.getSendTime();
        }
        else
        {
            iMessage.setText(SQLModule.getInstance().getOperatorUrlForDB(message));
            time = message.getReceivedTime();
        }

        iMessage.setSequence(time);
        // A zero or negative time falls back to the current clock. For example, a message with
        // send time 0 gets the moment of conversion as its sequence.
        if(iMessage.getSequence() <= 0){
            iMessage.setSequence(System.currentTimeMillis());
        }

        return iMessage;
    }


    protected int getStatusCode(Message message)
    {
        if (message == null)
        {
            throw new IllegalArgumentException("message is null.");
        }
        // Direction 1 passes sent statuses 5, 6 and 7 through and maps any other value to 4, so a
        // sent status of 0 becomes 4. Other directions pass received statuses 0 to 3 through and
        // map anything else to 0.
        if (message.getDirection() == 1)
        {
            switch (message.getSentStatus())
            {
                case 5:
                    return 5;
                case 6:
                    return 6;
                case 7:
                    return 7;
                default:
                    return 4;
            }
        }
        int status = message.getReceivedStatus();
        switch (status)
        {
            case 1:
                return 1;
            case 0:
                return 0;
            case 3:
                return 3;
            case 2:
                return 2;
        }
        return 0;
    }
}
