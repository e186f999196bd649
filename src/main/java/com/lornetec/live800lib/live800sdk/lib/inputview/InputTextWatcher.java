/*
 * Forwards each change in the chat input text to the input view, which switches between the plus
 * and send button, and then to the panel configuration's onInput. Only onTextChanged does any
 * work.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final InputView1 inputView;

    InputTextWatcher (final InputView1 inputView) {
        this.inputView = inputView;
    }

    @Override
    public void beforeTextChanged (final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged (final CharSequence content, final int start, final int before, final int count) {

        String text;
        // Null or empty text is normalised to "" so onInputChanged sees an empty string and shows
        // the plus button.
        if (content == null || content.length () <= 0) {
            text = "";
        } else {
            text = content.toString ();
        }

        inputView.onInputChanged (text);
        // Runs after the button state is updated; config is set by setConfig before this watcher
        // is added, so it is never null here.
        inputView.config.onInput (content == null ? "" : content.toString ());
    }

    @Override
    public void afterTextChanged (final Editable s) {

    }
}
