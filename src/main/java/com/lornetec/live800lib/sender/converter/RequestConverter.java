/*
 * Base type for turning one kind of message into a request's JSON. Subclasses build a request
 * object, and toJson serializes it with one shared Gson instance, which rejects a null request.
 */
package com.lornetec.live800lib.sender.converter;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.request.LIVRequest;
import com.google.gson.Gson;

public abstract class RequestConverter<M extends LIVMessageContent> {
    private static final Gson gson = new Gson();

    public abstract String convert(@NonNull M messageContent);

    protected String toJson(LIVRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        String json = gson.toJson(request);
        return json;
    }

}
