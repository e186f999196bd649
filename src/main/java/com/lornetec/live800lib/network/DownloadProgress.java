/*
 * Relays body-writing events from a download to the listener of the FileDownloadCallback that
 * created it. Every event goes through that callback's Network, which skips null listeners and
 * out-of-range progress. Completion delivers a fixed message as the result, and the response is
 * kept only to report its status code on error.
 */
package com.lornetec.live800lib.network;

import com.lornetec.live800lib.http.response.HttpResponse;
import com.lornetec.live800lib.http.response.ResponseCallback;

class DownloadProgress implements ResponseCallback {
    final FileDownloadCallback callback;
    final HttpResponse response;

    DownloadProgress(FileDownloadCallback callback, HttpResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void onComplete() {
        this.callback.owner.notifyResult(this.callback.listener, "download file not exist http response.");

    }

    @Override
    public void onProgress(int progress) {
        this.callback.owner.notifyProgress(this.callback.listener, progress);
    }

    @Override
    public void onError(Exception e) {
        this.callback.owner.notifyError(this.callback.listener, this.response.getResponseCode(), e);
    }
}
