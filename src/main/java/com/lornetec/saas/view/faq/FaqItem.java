/*
 * Wraps one FAQ entry with two independent flags, expanded and selected, which the FAQ list views
 * flip in their click handlers before refreshing the list.
 */
package com.lornetec.saas.view.faq;

import com.lornetec.saas.bean.db.FAQ;

public class FaqItem {
    private FAQ faq;
    private boolean expanded = false;
    //当前选中状态
    private boolean selected = false;

    public FaqItem(FAQ faq) {
        this.faq = faq;
    }

    public FAQ getFaq() {
        return faq;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
