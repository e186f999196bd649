/*
 * Runnable that runs one GET through the client's doRequest with body type 1; because GET never
 * enables output, no body is written before the response reaches the callback.
 */
package com.lornetec.live800lib.http.urlconnection;

import com.lornetec.live800lib.network.ResponseCallback;
import com.lornetec.live800lib.http.request.HttpRequest;

class GetTask implements Runnable {

    final HttpUrlConnectionClient client;
    final HttpRequest request;
    final ResponseCallback callback;

    GetTask(HttpUrlConnectionClient client, HttpRequest request, ResponseCallback callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        client.doRequest("GET", request, callback, (byte) 1);
    }
}
