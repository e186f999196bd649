/*
 * History entry for operator and visitor text. It registers itself as the operator with
 * HistoryElementItem and reports the operator from the enclosing history element, requiring a
 * non-empty oid and using ona, possibly empty, as the name.
 */
package com.lornetec.saas.mudole.history;

import org.w3c.dom.Element;

public class HistoryTextItem extends HistoryElementItem implements HistoryOperator {

    public HistoryTextItem(Element historyElement, Element messageElement, String visitorId, boolean isOperator) {
        super(historyElement, messageElement, visitorId, isOperator);
        super.setOperator(this);
    }

    /**
     * Used for visitor (he) entries; also forwards isVisitor to the base class.
     */
    public HistoryTextItem(Element historyElement, Element messageElement, String visitorId, boolean isOperator, boolean isVisitor) {
        super(historyElement, messageElement, visitorId, isOperator, isVisitor);
        super.setOperator(this);
    }

    @Override
    public String getOperatorId() {
        String ret = historyElement.getAttribute("oid");
        if (ret == null || ret.length() == 0) {
            throw new RuntimeException("historyElement 未获取到oid节点");
        }
        return ret;
    }

    @Override
    public String getOperatorName() {
        return historyElement.getAttribute("ona");
    }

}
