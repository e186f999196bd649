/*
 * Loads an older page of up to 20 stored messages for the current conversation and puts them at
 * the top of the chat list. It uses the first item's timestamp as the anchor for the query,
 * converts each message for display, refreshes the adapter and scrolls to the top, then stops the
 * refresh spinner.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.util.Log;

import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;

import java.util.List;

class LoadHistoryRunnable implements Runnable {
    final ChatRefreshListener parent;

    LoadHistoryRunnable(ChatRefreshListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // -1 stays as the anchor when the list is empty or its first item is null or has a
        // negative timestamp.
        int firstId = -1;
        int firstSize = parent.activity.messageItems.size();
        if (firstSize <= 0 || parent.activity.messageItems.get(0) == null || 
        ((ChatMessage)parent.activity.messageItems.get(0)).getTimestamp() < 0L) {
            Log.d("LIVChatActivity", "没有获取到id");
        } else {
            firstId = (int)((ChatMessage)parent.activity.messageItems.get(0)).getTimestamp();
        }

        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        if (conversation != null) {
            List<Message> messages = SQLModule.getInstance().getMessageSQLModule().query20MessagesById(firstId, conversation.getId(), 20);
            int messageId = 0;
            if (messages != null && messages.size() > 0) {
                for (int i = 0; i < messages.size(); ++i) {
                    Message message = messages.get(i);
                    // History messages get a fixed status by direction before conversion, so the
                    // items built from them carry it.
                    if (message.getDirection() == 1) {
                        message.setSentStatus(6);
                    } else {
                        message.setReceivedStatus(2);
                    }

                    ChatMessage item = MessageBuilder.convertMessage(message);
                    if (item != null) {
                        // Each converted item goes in at the next index from 0, so the batch keeps
                        // the query's order ahead of the items already shown: messages A, B, C
                        // land at 0, 1, 2 before the old first item. Items that convert to null
                        // are skipped without advancing the index.
                        parent.activity.messageItems.add(messageId, item);
                        ++messageId;
                    }
                }
                parent.activity.messageAdapter.notifyDataSetChanged();
                parent.activity.messageList.smoothScrollToPosition(0);
            }
        }
        // Reached on every path, including no conversation or no results, so the spinner started
        // by ChatRefreshListener is always turned off.
        parent.activity.swipeRefreshLayout.setRefreshing(false);
    }
}
