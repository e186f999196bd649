/*
 * Runnable used by fetch; it issues a GET with body type 1 exactly as GetTask does, so the two
 * differ only in which client method creates them.
 */
package com.lornetec.live800lib.http.urlconnection;

import com.lornetec.live800lib.network.ResponseCallback;
import com.lornetec.live800lib.http.request.HttpRequest;

class ReGetTask implements Runnable {

    final HttpUrlConnectionClient client;
    final HttpRequest request;
    final ResponseCallback callback;

    ReGetTask(HttpUrlConnectionClient client, HttpRequest request, ResponseCallback callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        client.doRequest("GET", request, callback, (byte) 1);
    }
}
