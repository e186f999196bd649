/*
 * Runnable that sends one POST through doRequest with body type 1, so the request body stream is
 * copied out, or the callback writes the body through onOutput when there is no stream.
 */
package com.lornetec.live800lib.http.urlconnection;

import com.lornetec.live800lib.network.ResponseCallback;
import com.lornetec.live800lib.http.request.HttpRequest;

class PostTask implements Runnable {

    final HttpUrlConnectionClient client;
    final HttpRequest request;
    final ResponseCallback callback;

    PostTask(HttpUrlConnectionClient client, HttpRequest request, ResponseCallback callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        client.doRequest("POST", request, callback, (byte) 1);
    }
}
