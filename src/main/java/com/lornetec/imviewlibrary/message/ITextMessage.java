/*
 * Adds the styled text content that text message subclasses must supply.
 */
package com.lornetec.imviewlibrary.message;

import android.text.SpannableString;

public abstract class ITextMessage extends IMessage {

    abstract SpannableString getMessageContent();
}
