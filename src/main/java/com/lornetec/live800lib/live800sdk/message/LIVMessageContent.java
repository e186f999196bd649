package com.lornetec.live800lib.live800sdk.message;

/**
 * Root of every message content. A stored Message keeps its content as the Gson form of one
 * subclass, with the subclass's simple name as contentType.
 */
public abstract class LIVMessageContent {
}
