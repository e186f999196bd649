/*
 * Copies a video into an app storage folder under a timestamped name and has the media scanner
 * index the copy, reporting the outcome through ResultCallback. saveToGallery checks the source,
 * starts the copy through FileUtils, and hands a copy that holds bytes to scanFile. A failed or
 * empty copy deletes the target file and calls onError. The callback and scanner are held in
 * fields, so overlapping saves on one instance share them.
 */
package com.lornetec.saas.util;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.FileUtils;
import com.lornetec.base.log.LogFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class VideoSaver {
    private ResultCallback callback;
    private MediaScannerConnection scanner;

    private File getCacheFolder() {
        return FileUtils.getStorageDirectory("Live800");
    }

    public void saveToGallery(final String originalVideoPath, ResultCallback resultCallback) {
        callback = resultCallback;
        if (callback == null) {
            // EMPTY replaces a null callback so the paths below never need null checks.
            callback = ResultCallback.EMPTY;
        }

        if (TextUtils.isEmpty(originalVideoPath)) {
            callback.onError(new Exception("originalVideoPath is Empty."));
            return;
        }

        File originalVideoFile = new File(originalVideoPath);
        if (!originalVideoFile.exists()) {
            callback.onError(new Exception("original video file not exists."));
            return;
        }

        File cacheFolder = getCacheFolder();
        // Named liv_<millis>.mp4 whatever the source format.
        File videoCacheFile = new File(cacheFolder, "liv_" + System.currentTimeMillis() + ".mp4");
        final String path = videoCacheFile.getPath();
        try {
            FileUtils.copyToFile(new FileInputStream(originalVideoFile), path, new FileUtils.FileWriteCallback() {
                @Override
                public void onComplete(long copiedBytesLength) {
                    // A copy of zero bytes counts as a failure.
                    if (copiedBytesLength <= 0) {
                        FileUtils.deleteFile(path);
                        callback.onError(new Exception("read 0 bytes."));
                        return;
                    }
                    scanFile(path, callback);
                }

                @Override
                public void onError(Exception ex) {
                    FileUtils.deleteFile(path);
                    callback.onError(ex);
                }
            });
        } catch (FileNotFoundException e) {
            // The FileInputStream constructor throws here when the source has vanished since the
            // exists check.
            FileUtils.deleteFile(path);
            LogFacade.postException(e);
            callback.onError(e);
        }
    }

    private void scanFile(final String path, final ResultCallback callback) {
        // The field is set before connect so both callbacks can reach the connection; connect is
        // asynchronous, and the scan starts only in onMediaScannerConnected.
        scanner = new MediaScannerConnection(ApplicationHelper.getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // A null MIME type lets the scanner infer it from the file extension.
                scanner.scanFile(path, null);
            }

            @Override
            public void onScanCompleted(String scannedPath, Uri uri) {
                // Reports the copied path rather than the scanner's path, then drops the
                // connection.
                callback.onSuccess(path);
                scanner.disconnect();
                scanner = null;
            }
        });
        scanner.connect();
    }

    public interface ResultCallback {
        ResultCallback EMPTY = new ResultCallback() {
            @Override
            public void onSuccess(String saveFilePath) {

            }

            @Override
            public void onError(Exception ex) {

            }
        };

        void onSuccess(String saveFilePath);

        void onError(Exception ex);
    }
}
