/*
 * Receives the events of a streamed download: progress percentages, then completion or an error.
 */
package com.lornetec.live800lib.http.response;

public interface ResponseCallback {

    void onComplete();

    void onProgress(int progress);

    void onError(Exception e);

}
