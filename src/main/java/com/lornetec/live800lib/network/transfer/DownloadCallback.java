/*
 * Adapts network download events to a LIVDownloaderListener. Progress is forwarded, a finished
 * download reports the local path, and an error deletes the file at that path before reporting.
 */
package com.lornetec.live800lib.network.transfer;

import com.lornetec.live800lib.network.DownloadListener;
import com.lornetec.live800lib.util.FileUtil;
import com.lornetec.live800lib.live800sdk.listener.LIVDownloaderListener;

class DownloadCallback implements DownloadListener{
    final LIVDownloaderListener listener;
    final String localPath;
    final FileTransfer owner;

    DownloadCallback(FileTransfer owner, LIVDownloaderListener listener, String localPath) {
        this.owner = owner;
        this.listener = listener;
        this.localPath = localPath;
    }

    @Override
    public void onProgress(int progress) {
        listener.onDownProgress(progress);
    }

    @Override
    public void onError(int responseCode, Exception e) {
        // FileTransfer.downloadFile treats any existing file at this path as already downloaded.
        // Without this delete, a file left behind by a failed download would be reported as a
        // success next time.
        FileUtil.deleteFile(localPath);
        listener.onDownError();
    }

    @Override
    public void onResult(String result) {
        listener.onDownSuccess(localPath);
    }
}
