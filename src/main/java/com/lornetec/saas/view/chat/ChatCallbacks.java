/*
 * Groups the listener types that MessageDispatcher accepts. BaseListener is the common type it
 * stores, and it checks each listener against the three sub-interfaces to decide which events that
 * listener gets.
 */
package com.lornetec.saas.view.chat;

import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.bean.message.event.NewSendMessage;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;

import java.util.List;

public class ChatCallbacks {
    public interface BaseListener {
    }

    public interface VisitorChangeListener extends ChatCallbacks.BaseListener {
        void onVisitorChanged(List<VisitorChangeMessage> visitorChangeMessages);
    }

    /**
     * A listener may implement several of these interfaces and then receives each matching kind of
     * event.
     */
    public interface NewMessageListener extends ChatCallbacks.BaseListener{
        void onNewMessages(List<NewMessage> newMessages);
    }

    public interface SendMessageListener extends ChatCallbacks.BaseListener{
        void onSendMessage(NewSendMessage sendMessage);
    }
}
