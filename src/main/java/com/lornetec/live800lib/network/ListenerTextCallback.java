/*
 * Delivers a text reply straight to a TextListener. A 200 reply's body is read as a string and
 * passed to onResult. A failed read, or any other status with the response's own exception, goes
 * to onError with the status code. The listener is called directly, so it must be non-null, which
 * Network checks before building this.
 */
package com.lornetec.live800lib.network;

import com.lornetec.live800lib.http.request.HttpRequest;
import com.lornetec.live800lib.http.response.HttpResponse;

import java.io.IOException;

class ListenerTextCallback extends ResponseCallback {

    final Network owner;
    final TextListener listener;

    ListenerTextCallback(Network owner, TextListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onResponse(HttpRequest request, HttpResponse response) {
        if (200 == response.getResponseCode()) {
            try {
                final String data = response.getBody().readString();

                this.listener.onResult(data);
            } catch (IOException e) {
                this.listener.onError(response.getResponseCode(), e);
            }
        } else {
            this.listener.onError(response.getResponseCode(), response.getException());
        }
    }
}
