/*
 * Abstract description of the panel tied to the input box's buttons. It holds three tabs, a
 * multi-panel config and an emoticon config, all fixed at construction, and leaves the panel-shown
 * and input callbacks to subclasses.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview.panel;

import com.lornetec.live800lib.live800sdk.lib.emoticon.EmoticonConfig;
import com.lornetec.live800lib.live800sdk.lib.multipanel.MultiPanelConfig;

/**
 * 输入框按钮对应的面板
 */

public abstract class InputPanel {

    private PanelTab firstTab;
    private PanelTab secondTab;
    private PanelTab thirdTab;

    private MultiPanelConfig multiPanelConfig;
    private EmoticonConfig emoticonConfig;

    /**
     * The tab parameters arrive in the order third, first, second, and each is stored under its
     * own name, so callers must pass the third tab first.
     */
    public InputPanel(PanelTab thirdTab, PanelTab firstTab, PanelTab secondTab, MultiPanelConfig multiPanelConfig, EmoticonConfig emoticonConfig) {
        this.firstTab = firstTab;
        this.secondTab = secondTab;
        this.thirdTab = thirdTab;
        this.multiPanelConfig = multiPanelConfig;
        this.emoticonConfig = emoticonConfig;
    }


    /**
     * 面板显示时回调
     */
    public abstract void onPanelShow();

    /**
     * 输入内容回调
     */
    public abstract void onInput(String content);

    public PanelTab getFirstTab() {
        return firstTab;
    }

    public PanelTab getSecondTab() {
        return secondTab;
    }

    public PanelTab getThirdTab() {
        return thirdTab;
    }

    public MultiPanelConfig getMultiPanelConfig() {
        return multiPanelConfig;
    }

    public EmoticonConfig getEmoticonConfig() {
        return emoticonConfig;
    }
}
