/*
 * An input-panel button with three image resource ids for its normal, pressed and active looks, a
 * selected flag fixed at construction, and a click action that subclasses supply.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview.panel;

/**
 * 输入框按钮：普通、按下和选中三种图片，以及按钮的点击
 */
public abstract class PanelTab {

    private int normalResource;
    private int pressedResource;
    private int activeResource;
    private boolean selected;

    public PanelTab(int normalResource, int pressedResource, int activeResource, boolean selected) {
        this.normalResource = normalResource;
        this.pressedResource = pressedResource;
        this.activeResource = activeResource;
        this.selected = selected;
    }

    public int getNormalResource() {
        return normalResource;
    }

    /**
     * Each Background getter returns the same id as its matching Resource getter; there is no
     * separate background id.
     */
    public int getNormalBackgroundRes() {
        return normalResource;
    }

    public int getPressedResource() {
        return pressedResource;
    }

    public int getPressedBackgroundRes() {
        return pressedResource;
    }

    public int getActiveResource() {
        return activeResource;
    }

    public int getActiveBackgroundRes() {
        return activeResource;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The button was clicked: runs its action.
     */
    public void activate() {
        // Only forwards to onTabClick and leaves selected unchanged.
        onTabClick();
    }

    /**
     * 按钮点击时回调
     */
    public abstract void onTabClick();
}
