package com.lornetec.live800lib.chat.handler.message;

import com.lornetec.live800lib.chat.handler.ChatHandler;

import org.json.JSONObject;

/**
 * Base of the handlers ChatHandlerFactory returns.
 */
public abstract class MessageHandler implements ChatHandler {
    @Override
    public abstract void handle(JSONObject msgData);
}
