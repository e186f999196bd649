/*
 * Holds the multi-panel and emoticon configs for an input view, and leaves three callbacks to
 * subclasses: text changes, FAQ selection, and turning stored content into a displayable emoticon
 * SpannableString.
 */
package com.lornetec.inputviewlibrary.config;

import android.text.SpannableString;

import com.lornetec.emotioinviewlibrary.EmoticonConfig;

import live800.com.multipanellibrary.BaseMultiPanelConfig;

public abstract class BaseInputViewConfig {
    private BaseMultiPanelConfig baseMultiPanelConfig;
    private EmoticonConfig emoticonConfig;
    public abstract void onTextChange(String s);
    public abstract void onSelectFaq(String result);

    /**
     * content 转化成 展示的 Emoji
     */
    public abstract SpannableString onContent2Emoticon(String content);


    /**
     * Both configs are stored as given, with no null check, and the getters return these same
     * references.
     */
    public BaseInputViewConfig( BaseMultiPanelConfig baseMultiPanelConfig,EmoticonConfig config) {
        this.baseMultiPanelConfig = baseMultiPanelConfig;
        this.emoticonConfig = config;
    }

    public BaseMultiPanelConfig getBaseMultiPanelConfig() {
        return baseMultiPanelConfig;
    }
    public EmoticonConfig getEmoticonConfig() {
        return emoticonConfig;
    }
}
