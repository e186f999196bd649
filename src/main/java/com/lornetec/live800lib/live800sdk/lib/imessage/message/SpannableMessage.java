/*
 * Base for chat messages whose content is a styled SpannableString, kept apart from ChatMessage's
 * plain text.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.message;

import android.text.SpannableString;

public abstract class SpannableMessage extends ChatMessage {

    private SpannableString content;

    public void setContent(SpannableString content) {
        this.content = content;
    }

    public SpannableString getContent() {
        return content;
    }


}
