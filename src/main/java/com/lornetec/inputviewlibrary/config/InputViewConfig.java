/*
 * Supplies an input view with settings for three icons, a multi-function panel and emoji, and
 * receives its text-change and focus-gained callbacks.
 */
package com.lornetec.inputviewlibrary.config;

import com.lornetec.emotioinviewlibrary.EmojiConfig;

import live800.com.multipanellibrary.MultipanelConfig;

public interface InputViewConfig {
    IconConfig getFirstIconConfig(); //第一个icon配置

    IconConfig getSecondIconConfig();//第二个icon配置

    IconConfig getThirdIconConfig();//第三个icon配置

    MultipanelConfig getMultipanelConfig();//多功能面板view配置

    EmojiConfig getEmojiConfig();

    void onTextChange(String text);

    void onInputViewGetfocus();//InputView获得焦点回调

}
