/*
 * Turns text into a SpannableString; ChatEditText falls back to the default paste when it returns
 * null.
 */
package com.lornetec.inputviewlibrary;

import android.text.SpannableString;

public interface EmoticonConfig {
    SpannableString onContent2Emoticon(String content);
}
