/*
 * History entry for agent messages (tag j): the operator name is read from the message element's
 * na attribute and the operator ID is empty, while message building comes from HistoryElementItem.
 */
package com.lornetec.saas.mudole.history;

import org.w3c.dom.Element;

public class HistoryAgentItem extends HistoryElementItem implements HistoryOperator {

    public HistoryAgentItem(Element historyElement, Element messageElement, String visitorId, boolean isOperator) {
        super(historyElement, messageElement, visitorId, isOperator);
        super.setOperator(this);
    }

    @Override
    public String getOperatorName() {
        //agent 的名字
        String ret = messageElement.getAttribute("na");
        if (ret == null || ret.length() == 0) {
        }
        return ret;
    }

    @Override
    public String getOperatorId() {
        return "";
    }

}
