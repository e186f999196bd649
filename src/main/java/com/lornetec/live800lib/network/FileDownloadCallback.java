/*
 * Handles the reply to a download request. A non-200 status becomes an error. A 200 reply has its
 * body streamed into a file at the given path, and DownloadProgress relays progress, completion
 * and write errors to the listener through Network.
 */
package com.lornetec.live800lib.network;

import com.lornetec.live800lib.http.request.HttpRequest;
import com.lornetec.live800lib.http.response.HttpResponse;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class FileDownloadCallback extends ResponseCallback {
    final Network owner;
    final DownloadListener listener;
    final String path;

    FileDownloadCallback(Network owner, DownloadListener listener, String path) {
        this.owner = owner;
        this.listener = listener;
        this.path = path;
    }

    @Override
    public void onResponse(HttpRequest request, HttpResponse response) {
        if (200 != response.getResponseCode()) {
            this.owner.notifyError(this.listener, response.getResponseCode(), response.getException());
        } else {
            FileOutputStream output;

            try {
                // Opening the stream creates or truncates the file. Network.downloadFile checks or
                // creates the parent directory before it builds this callback, and a file that
                // still can't be opened is reported with the 200 status code.
                output = new FileOutputStream(path);
            } catch (FileNotFoundException e) {

                this.owner.notifyError(this.listener, response.getResponseCode(), e);

                return;
            }

            response.getBody().writeTo(output, new DownloadProgress(this, response));
        }
    }
}
