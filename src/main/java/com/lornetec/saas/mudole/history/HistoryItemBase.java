package com.lornetec.saas.mudole.history;

import android.text.TextUtils;

import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * One entry of a history element. The base builds a file entry: the element's text is the file
 * URL, the file name is the URL's last path segment, and the message id is the history mid.
 * Subclasses supply the operator through setOperator.
 */
public class HistoryItemBase {
    Element historyElement;
    Element messageElement;
    String visitorId;
    boolean isOperator;
    private final String timestamp;
    private HistoryOperator operator;

    public HistoryItemBase(Element historyElement, Element messageElement, String visitorId, boolean isOperator, String timestamp) {
        this.historyElement = historyElement;
        this.messageElement = messageElement;
        this.visitorId = visitorId;
        this.isOperator = isOperator;
        this.timestamp = timestamp;
    }

    void setOperator(HistoryOperator operator) {
        this.operator = operator;
    }

    HistoryOperator getOperator() {
        return operator;
    }

    String getTimestamp() {
        return timestamp;
    }

    String getMsgId() {
        return historyElement.getAttribute("mid");
    }

    /**
     * The element's text, trimmed; "" when it has none.
     */
    String extractContent(Element element) {
        String text = element.getTextContent();
        return text == null ? "" : text.trim();
    }

    public ArrayList<Message> getMessages() {
        String url = extractContent(messageElement);
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(visitorId);
        String imtp = visitorInfo == null ? "" : visitorInfo.getImtp();
        // Like the voice entries, a missing or non-numeric tm throws here.
        Message message = HistoryMessageFactory.buildFileMessage(isOperator, visitorId, imtp,
                Long.parseLong(timestamp), null, fileName, 0L, getMsgId(),
                operator.getOperatorId(), operator.getOperatorName(), url);
        ArrayList<Message> messages = new ArrayList<>(1);
        if (message != null && !TextUtils.isEmpty(url)) {
            messages.add(message);
        }
        return messages;
    }
}
