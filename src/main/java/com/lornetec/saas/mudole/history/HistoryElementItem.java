package com.lornetec.saas.mudole.history;

import android.text.TextUtils;

import com.lornetec.saas.bean.db.Message;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * A text entry ("I", "j", "he"): the element's text at its tm (0 when absent), with the history
 * mid as message id. isVisitor marks an entry the visitor wrote.
 */
public class HistoryElementItem extends HistoryItemBase {
    boolean isVisitor;

    public HistoryElementItem(Element historyElement, Element messageElement, String visitorId, boolean isOperator) {
        this(historyElement, messageElement, visitorId, isOperator, false);
    }

    public HistoryElementItem(Element historyElement, Element messageElement, String visitorId, boolean isOperator, boolean isVisitor) {
        super(historyElement, messageElement, visitorId, isOperator, messageElement.getAttribute("tm"));
        this.isVisitor = isVisitor;
    }

    @Override
    public ArrayList<Message> getMessages() {
        ArrayList<Message> messages = new ArrayList<>(1);
        String text = extractContent(messageElement);
        if (TextUtils.isEmpty(text)) {
            return messages;
        }
        String tm = getTimestamp();
        long timestamp = TextUtils.isEmpty(tm) ? 0L : Long.parseLong(tm);
        messages.add(HistoryMessageFactory.buildTextMessage(isOperator && !isVisitor, visitorId, timestamp, text,
                getMsgId(), getOperator().getOperatorId(), getOperator().getOperatorName()));
        return messages;
    }
}
