package com.lornetec.live800lib.live800sdk.lib.imessage.message;

/**
 * Adds nothing; content and type come from SpannableMessage and ChatMessage.
 */
public class SystemMessage extends SpannableMessage {
}
