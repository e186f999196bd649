/*
 * Turns the reply to an upload into DownloadListener calls made through Network. A 200 reply's
 * body is read as text and delivered as the result, while any other status or a failed read
 * becomes an error. Upload progress is forwarded too, and Network drops values outside 0 to 100.
 */
package com.lornetec.live800lib.network;

import com.lornetec.live800lib.http.request.HttpRequest;
import com.lornetec.live800lib.http.response.HttpResponse;

import java.io.IOException;

class FileUploadCallback extends ResponseCallback {
    final Network owner;
    final DownloadListener listener;

    FileUploadCallback(Network owner, DownloadListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onProgress(int progress) {
        this.owner.notifyProgress(this.listener, progress);
    }

    @Override
    public void onResponse(HttpRequest request, HttpResponse response) {
        if (200 != response.getResponseCode()) {
            this.owner.notifyError(this.listener, response.getResponseCode(), response.getException());
        } else {
            try {
                final String data = response.getBody().readString();

                this.owner.notifyResult(this.listener, data);
            } catch (IOException e) {
                // A failed read is still reported with the 200 status code of the response.
                this.owner.notifyError(this.listener, response.getResponseCode(), e);
            }
        }
    }
}
