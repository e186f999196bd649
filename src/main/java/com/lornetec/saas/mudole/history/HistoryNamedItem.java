/*
 * History entry whose operator name is read from the na attribute of a separate name element and
 * whose operator ID is empty; the rest comes from HistoryItemBase and the timestamp passed in.
 */
package com.lornetec.saas.mudole.history;

import org.w3c.dom.Element;

public class HistoryNamedItem extends HistoryItemBase implements HistoryOperator {
    Element nameElement;

    public HistoryNamedItem(Element historyElement, Element nameElement, Element messageElement, String visitorId, boolean isOperator, String timestamp) {
        super(historyElement, messageElement, visitorId, isOperator, timestamp);
        super.setOperator(this);
        this.nameElement = nameElement;
    }

    @Override
    public String getOperatorName() {
        return nameElement.getAttribute("na");
    }

    @Override
    public String getOperatorId() {
        return "";
    }
}
