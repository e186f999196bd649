package com.lornetec.live800lib.chat.handler;

import org.json.JSONObject;

/**
 * Handles one item of the poll reply (operator/getMsg), chosen by its msgType or eventType.
 */
public interface ChatHandler {
    void handle(JSONObject msgData);
}
