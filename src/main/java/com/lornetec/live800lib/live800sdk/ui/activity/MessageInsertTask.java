/*
 * Runnable that applies one change to the chat list. A negative position appends the message and
 * scrolls to the last row. Any other position replaces the item at that position.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;

class MessageInsertTask implements Runnable {
    final LIVChatActivity activity;
    final int position;
    final ChatMessage message;

    MessageInsertTask(LIVChatActivity activity, int position, ChatMessage message) {
        this.activity = activity;
        this.position = position;
        this.message = message;
    }

    @Override
    public void run() {
        if (this.position < 0) {
            this.activity.messageItems.add(this.message);
            this.activity.messageAdapter.notifyDataSetChanged();
            this.activity.messageList.smoothScrollToPosition(this.activity.messageAdapter.getCount() - 1);
            return;
        }

        // A non-negative position must already be a valid index in messageItems; replacing an item
        // does not scroll the list.
        this.activity.messageItems.set(this.position, this.message);
        this.activity.messageAdapter.notifyDataSetChanged();
    }
}
