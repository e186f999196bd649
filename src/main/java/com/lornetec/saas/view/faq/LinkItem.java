/*
 * Wraps one Links entry with a selected flag that LinkView flips on row taps; unlike FaqItem it
 * has no expanded state.
 */
package com.lornetec.saas.view.faq;

import com.lornetec.saas.bean.db.Links;

public class LinkItem {
    private Links links;
    private boolean selected  = false;

    public LinkItem(Links links) {
        this.links = links;
    }

    public Links getLinks() {
        return links;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
