/*
 * Declares what the chat screen offers to helpers such as ChatInputController and
 * EvaluationListenerImpl: managing messages, input text and panels, progress, unread count and
 * scrolling.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Context;

import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;

public interface ChatView {

    void setInputPanelType(int type);

    int getMessageCount();

    void showEditText();

    void addMessage(ChatMessage chatMsg);

    /**
     * EvaluationSendListener calls this with index -1.
     */
    void addMessageAt(ChatMessage chatMsg, int index);

    void showProgress();

    void hideProgress();

    void setInputContent(String content);

    boolean isTextMode();

    void scrollToBottom();

    void closePanels();

    String getInputText();

    void setInputText(String ins);

    void setUnreadCount(int count);

    void setInfoVisible(int visibility);

    void closeInputPanels();

    void hideKeyboard();

    void showPanel(int panelId);

    Context getContext();

    void refreshList();

    void resetInputState();

    void finishChat();
}
