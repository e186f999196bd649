/*
 * Wraps an Operator for the transfer list, together with a selection flag that starts false and
 * changes only through setSelected.
 */
package com.lornetec.saas.bean;

import com.lornetec.saas.bean.db.Operator;

/**
 * 转接列表中的一项：客服和是否选中
 */
public class OperatorBean {
    private Operator operator;
    /**
     * False until setSelected(true) is called.
     */
    private boolean selected;

    public OperatorBean(Operator operator) {
        this.operator = operator;
    }

    public Operator getOperator() {
        return operator;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
