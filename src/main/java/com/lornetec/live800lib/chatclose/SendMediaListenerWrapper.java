/*
 * Wraps a media send listener so each send callback also updates local storage before the same
 * message is forwarded to the wrapped listener. On start the message is saved as it is. On success
 * or error a sent status (6 or 7) is set first, then the message is saved. Progress is forwarded
 * without touching storage. The wrapper keeps no mutable state of its own, so the delegate always
 * sees the message after it has been saved.
 */
package com.lornetec.live800lib.chatclose;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.MessageSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;

class SendMediaListenerWrapper implements LIVSendMediaMessageListener
{
    final LIVSendMediaMessageListener delegate;

    final MessageSQLModule messageModule;

    final MessageSender owner;

    SendMediaListenerWrapper(MessageSender sender, MessageSQLModule messageSQLModule, LIVSendMediaMessageListener listener)
    {
        owner = sender;
        messageModule = messageSQLModule;
        delegate = listener;
    }


    @Override
    public void onSendMessageError(Message message, LIVError error)
    {
        message.setSentStatus(7);
        messageModule.saveData(message);
        delegate.onSendMessageError(message, error);
    }

    @Override
    public void onSendMessageProgress(Message message, int progress)
    {
        delegate.onSendMessageProgress(message, progress);

    }

    @Override
    public void onSendMessageStart(Message message)
    {
        messageModule.saveData(message);
        delegate.onSendMessageStart(message);
    }

    @Override
    public void onSendMessageSuccess(Message message)
    {
        // On success, the current conversation loaded from the database is flagged as having a
        // sent message; when no conversation is returned, this step is simply skipped.
        message.setSentStatus(6);
        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (conversation != null)
        {
            conversation.setHasSendMsg(true);
        }
        messageModule.saveData(message);
        delegate.onSendMessageSuccess(message);
    }
}
