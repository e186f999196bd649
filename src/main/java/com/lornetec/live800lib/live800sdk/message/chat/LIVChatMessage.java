package com.lornetec.live800lib.live800sdk.message.chat;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;

/**
 * Content of the operator (human) chat.
 */
public abstract class LIVChatMessage extends LIVMessageContent {
}
