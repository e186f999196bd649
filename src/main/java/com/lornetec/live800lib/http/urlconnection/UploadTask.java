/*
 * Runnable used by upload that sends a POST with body type 2, making writeBody stream the file
 * named in the request header as one multipart part.
 */
package com.lornetec.live800lib.http.urlconnection;

import com.lornetec.live800lib.network.ResponseCallback;
import com.lornetec.live800lib.http.request.HttpRequest;

class UploadTask implements Runnable {

    final HttpUrlConnectionClient client;
    final HttpRequest request;
    final ResponseCallback callback;

    UploadTask(HttpUrlConnectionClient client, HttpRequest request, ResponseCallback callback) {
        this.client = client;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        client.doRequest("POST", request, callback, (byte) 2);
    }
}
