/*
 * Holds one panel entry: an icon resource, a label resource and the action that runs when the
 * entry is clicked in a pager grid.
 */
package com.lornetec.live800lib.live800sdk.lib.multipanel;

/**
 * 每个面板Item
 */

public class PanelItem {
    int iconRes;
    int labelRes;
    PanelItemAction action;

    public PanelItem(int iconRes, int labelRes, PanelItemAction action) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
        this.action = action;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    public PanelItemAction getAction() {
        return action;
    }
}
