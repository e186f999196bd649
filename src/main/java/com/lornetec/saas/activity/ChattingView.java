/*
 * Defines the calls ChattingPresenter makes on the chat screen, plus the visitor lookup and FAQ
 * suggestion calls used by EmoticonAdapter and FaqInputConfig.
 */
package com.lornetec.saas.activity;

import android.support.annotation.Nullable;

import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.saas.MvpView;
import com.lornetec.saas.bean.db.VisitorInfo;

import java.util.ArrayList;

public interface ChattingView extends MvpView {
    void onSendFailed();
    void onSendSucceeded();

    void addMessage(IMessage message);
    void scrollToBottom();

    void showToast2(String info);

    void refreshMessages();

    void setUnreadCount(int count);

    /**
     * May return null. EmoticonAdapter and FaqInputConfig read it once in their constructors and
     * check it for null before use.
     */
    @Nullable
    VisitorInfo getVisitorInfo();

    void setVisitorName(String name);

    void showVisitorOffline();

    void showVisitorOnline();

    void showReadStatus();

    void showFaqSuggestions(ArrayList<String> faqs, String target);

    void onHistoryLoaded();

    void updateFileMessage(DefaultFileMessage defaultFileMessage);

    void removeMessageById(long id);

    void showLoading();

    void hideLoading();

    void updateMessage(IMessage message);

    void showRetryHint();

    void showNotice();

    void showRedDot();

    void showPendingCount(int pendingCount);

    void showTyping(int isInput);

    void showStatus(int visitorStatus);

    /**
     * Called by ChattingPresenter right after showVisitorOffline when a visitor change event
     * reports status 5.
     */
    void getStackTraceText();

    /**
     * Called by loadHistory on both success and failure, ahead of onHistoryLoaded on failure.
     */
    void onHistoryLoadStart();
}
