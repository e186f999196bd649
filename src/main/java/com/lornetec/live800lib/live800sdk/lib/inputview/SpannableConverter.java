/*
 * Converts a string into a SpannableString by passing it to the emoticon parser of the input panel
 * config, so ChatEditText can insert pasted text with emoticons shown.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.text.SpannableString;

import com.lornetec.live800lib.live800sdk.lib.inputview.panel.InputPanel;

class SpannableConverter implements com.lornetec.live800lib.live800sdk.lib.inputview.panel.SpannableConverter {

    final InputView1 inputView;
    final InputPanel config;

    SpannableConverter (final InputView1 inputView, final InputPanel config) {

        this.inputView = inputView;
        this.config = config;
    }

    @Override
    public SpannableString toSpannable (final String content) {
        // The emoticon config is fetched from the panel config on each call, so the parser the
        // config returns at paste time is used.
        return config.getEmoticonConfig ().parseEmoticon (content);
    }
}
