/*
 * Base class for request callbacks. Only onResponse must be implemented, because onProgress and
 * onOutput default to doing nothing, so a subclass overrides only the events it needs.
 */
package com.lornetec.live800lib.network;

import com.lornetec.live800lib.http.request.HttpRequest;
import com.lornetec.live800lib.http.response.HttpResponse;

import java.io.OutputStream;

public abstract class ResponseCallback {

    public void onProgress(int progress) {

    }

    public abstract void onResponse(HttpRequest request, HttpResponse response);

    public void onOutput(OutputStream output) {

    }
}
