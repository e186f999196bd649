package com.lornetec.live800lib.live800sdk.message.chat;

/**
 * Tells the server the visitor left the chat screen; never stored.
 */
public class LIVChatStatusMessage extends LIVChatMessage {
}
