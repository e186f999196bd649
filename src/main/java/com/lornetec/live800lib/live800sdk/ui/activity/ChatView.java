package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Context;

import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;

/**
 * The chat screen as seen by its listeners and controllers. Evaluation, send and input callbacks
 * drive the screen only through these calls.
 */
public interface ChatView {

    void setChatState(int chatState);

    int getChatState();

    void clearMessages();

    void addMessage(ChatMessage chatMsg);

    void addMessageAt(ChatMessage chatMsg, int index);

    void showProgress();

    void hideProgress();

    void updateTitle(String title);

    boolean isInputVisible();

    void scrollToBottom();

    void scrollToTop();

    String getInputText();

    void setInputText(String ins);

    void setUnreadCount(int count);

    void setInputType(int state);

    void closeInputPanels();

    void hideKeyboard();

    void showPanel(int panelId);

    Context getContext();

    void refreshList();

    void resetInputState();

    void finishChat();
}
