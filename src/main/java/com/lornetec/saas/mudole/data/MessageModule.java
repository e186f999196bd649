/*
 * Keeps chat messages in memory, in the per-visitor lists of ChatData's message map, and numbers
 * them from ChatData's last-message counter. Only deleteMessage touches the database table.
 * putMessage assigns ids and stores, assignMessageId only assigns, and getMessage finds a message
 * by visitor and id. The two id-assigning methods are synchronized on the module, so two callers
 * cannot take the same id.
 */
package com.lornetec.saas.mudole.data;

import android.text.TextUtils;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.dao.MessageDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class MessageModule extends BaseDaoModule<Message> {
    private String localPathRegex = "\"fileResources\":\\{[\\s\\S]+\"localpath\":\"([a-zA-Z0-9/.]*)\"";
    private Pattern localPathPattern = Pattern.compile(localPathRegex);

    public MessageModule() {
    }

    /**
     * A message without an id is new: it takes the next counter value and is inserted at position,
     * or appended when position is negative; position must not exceed the list size. A message
     * with an id replaces the entry holding that id, at the same index. Example: with the counter
     * at 41, a new message gets id 42 and 42 is returned. An id not found in the list returns -1
     * and stores nothing.
     */
    public synchronized long putMessage(String visitorId, Message message, int position) {
        Long messageId = message.getId();
        HashMap<String, ArrayList<Message>> messageMap = ChatData.getInstance().getMessageMap();
        ArrayList<Message> messages = messageMap.get(visitorId);
        if (messages == null) {
            messages = new ArrayList<>();
            messageMap.put(visitorId, messages);
        }

        if (messageId == null) {
            messageId = ChatData.getInstance().getLastMessageId() + 1L;
            ChatData.getInstance().setLastMessageId(messageId);
            message.setId(messageId);
            if (position >= 0) {
                messages.add(position, message);
            } else {
                messages.add(message);
            }
            return messageId;
        }
        int i = 0;
        for (; i < messages.size(); i++) {
            if (messages.get(i).getId().equals(messageId))
                break;
        }
        if (i != messages.size()) {
            messages.remove(i);
            messages.add(i, message);
        } else {
            return -1;
        }
        return messageId;
    }

    public long putMessageAtEnd(String visitorId, Message message) {
        return putMessage(visitorId, message, -1);
    }

    public synchronized long assignMessageId(Message message) {
        Long messageId = message.getId();
        if (messageId == null) {
            messageId = ChatData.getInstance().getLastMessageId() + 1L;
            ChatData.getInstance().setLastMessageId(messageId);
            message.setId(messageId);
        }
        return messageId;
    }

    public Message getMessage(String visitorId, long id) {
        HashMap<String, ArrayList<Message>> messageMap = ChatData.getInstance().getMessageMap();
        // Returns null, with a log line naming the reason: a missing map, an empty visitor id, a
        // non-positive id, no list for the visitor, or no match in the linear scan.
        if (messageMap == null || TextUtils.isEmpty(visitorId) || id <= 0) {
            LogFacade.log("MessageSQLModule", "queryDataById return null-> messageMap is null?(" + (messageMap == null) + ") , visitorId=" + visitorId + " ,id=" + id);
            return null;
        }
        ArrayList<Message> messages = messageMap.get(visitorId);
        if (messages == null) {
            LogFacade.log("MessageSQLModule", "queryDataById return null->messages is null, visitorId=" + visitorId + " ,id=" + id);
            return null;
        }
        for (int i = 0; i < messages.size(); i++) {
            if (id == messages.get(i).getId()) {
                return messages.get(i);
            }
        }
        LogFacade.log("MessageSQLModule", "queryDataById return null->cannot find message,messages.size()=" + messages.size() + " , visitorId=" + visitorId + " ,id=" + id);
        return null;
    }

    public void deleteMessage(long messageId) {
        getMessageDao().deleteByKey(messageId);
    }

    private MessageDao getMessageDao() {
        return holder.getDaoSession().getMessageDao();
    }
}
