/*
 * Receives a transfer's text result, progress percentages, or an error code with its exception.
 */
package com.lornetec.live800lib.network;

public interface DownloadListener {
    void onResult(String value);
    void onProgress(int progress);
    void onError(int code, Exception e);
}
