/*
 * Contract for turning an emoticon string into a SpannableString.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview.panel;

import android.text.SpannableString;

public interface SpannableConverter {
	SpannableString toSpannable(String emoticonString);
}
