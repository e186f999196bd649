/*
 * Builds and sends HTTP requests around a single HttpRequest made from a base URL, and the
 * chainable setters for timeouts, headers and body all change that same request. The send methods
 * pass the request a ResponseCallback. The listener variants wrap a TextListener or
 * DownloadListener in callback classes that read the reply and report back; for a DownloadListener
 * the reports go through notifyResult, notifyProgress and notifyError. Problems found before
 * anything is sent, such as a missing file or an unusable directory, are reported with response
 * code 0.
 */
package com.lornetec.live800lib.network;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.util.Preconditions;
import com.lornetec.live800lib.http.urlconnection.HttpUrlConnectionClient;
import com.lornetec.live800lib.http.request.HttpRequest;
import com.lornetec.live800lib.http.request.HttpRequestBody;
import com.lornetec.live800lib.http.response.HttpResponse;

import java.io.File;

public class Network {

    private HttpRequest request;

    private ResponseCallback callback;

    /**
     * Instances come only from create, and the fresh HttpRequestBody set here is what setBody
     * later fills.
     */
    private Network(@NonNull String baseUrl) {
        Preconditions.checkNotEmpty("baseUrl is null or empty.", baseUrl);

        request = new HttpRequest();

        request.setUrl(baseUrl);

        request.setBody(new HttpRequestBody());

        request.setHttpClient(new HttpUrlConnectionClient());
    }

    public static Network create(@NonNull String url) {
        Preconditions.checkNotEmpty("url is null or empty.", url);

        return new Network(url);
    }

    /**
     * Zero or a negative value throws IllegalArgumentException, and returning this lets the
     * setters chain after create.
     */
    public Network setConnectTimeout(int timeout) {
        if (timeout <= 0) {
            throw new IllegalArgumentException("timeout less than zero or equal zero.");
        }

        request.setConnectionTimeout(timeout);

        return this;
    }


    public Network setReadTimeout(int timeout) {
        if (timeout <= 0) {
            throw new IllegalArgumentException("timeout less than zero or equal zero.");
        }

        request.setReadTimeout(timeout);

        return this;
    }

    /**
     * An empty name or value throws instead of being sent as a blank header.
     */
    public Network addHeader(@NonNull String name, @NonNull String value) {
        Preconditions.checkNotEmpty("key is null or empty.", name);
        Preconditions.checkNotEmpty("value is null or empty.", value);

        request.addHeader(name, value);
        return this;
    }

    public Network setBody(@NonNull String value) {
        Preconditions.checkNotEmpty("body is null or empty.", value);

        request.getBody().setBody(value);
        return this;
    }


    public void enqueue(ResponseCallback callback) {
        Preconditions.checkNotNull("callback is null.", callback);

        request.execute(callback);
    }

    // 响应数据是文本时，才能使用此方法
    public void enqueue(TextListener callback) {
        Preconditions.checkNotNull("listener is null.", callback);

        // The wrapper is kept in the callback field, replacing any earlier one, and then sent
        // through enqueue(ResponseCallback).
        this.callback = new ListenerTextCallback(this, callback);

        this.enqueue(this.callback);
    }

    public void execute(ResponseCallback callback) {
        Preconditions.checkNotNull("callback is null.", callback);

        // Unlike enqueue, which uses request.execute, this hands the callback to
        // request.executePost.
        request.executePost(callback);
    }

    // 响应数据是文本时，才能使用此方法
    public void executeTextListener(TextListener listener) {
        Preconditions.checkNotNull("listener is null.", listener);

        this.execute(new ListenerTextCallbackB(this, listener));
    }

    public void cancel(ResponseCallback callback) {
        Preconditions.checkNotNull("callback is null.", callback);

        // downloadFile relies on this call to start a download with a FileDownloadCallback.
        request.executeGet(callback);
    }

    public void uploadFile(File uploadFile, ResponseCallback callback) {
        Preconditions.checkNotNull("uploadFile is null.", uploadFile);
        Preconditions.checkNotNull("callback is null.", callback);

        // A missing path or a directory never reaches the network. Instead, a response with code 0
        // and an IllegalArgumentException is given to callback.onResponse on the calling thread
        // before this method returns.
        if (!uploadFile.exists() || uploadFile.isDirectory()) {
            HttpResponse response = new HttpResponse();
            response.setResponseCode(0);
            response.setException(new IllegalArgumentException("uploadFile is not exists or a directory."));
            callback.onResponse(request, response);
        } else {
            request.uploadFile(uploadFile, callback);
        }
    }

    public void uploadFileWithListener(File uploadFile, DownloadListener callback) {
        Preconditions.checkNotNull("uploadFile is null.", uploadFile);
        Preconditions.checkNotNull("listener is null.", callback);

        if (!uploadFile.exists() || uploadFile.isDirectory()) {
            // The problem is reported through notifyError, so the FileUploadCallback wrapper is
            // only built for a usable file.
            this.notifyError(callback, 0, new IllegalArgumentException("uploadFile is not exists or a directory."));
        } else {
            this.uploadFile(uploadFile, new FileUploadCallback(this, callback));
        }
    }

    public void downloadFile(String pathname, DownloadListener listener) {
        Preconditions.checkNotNull("listener is null.", listener);

        // A null pathname makes the File constructor throw NullPointerException. A bare name such
        // as "a.txt" has no parent, and that case is reported with code 0.
        File parent = new File(pathname).getParentFile();

        if (parent == null) {
            this.notifyError(listener, 0, new NullPointerException("the directory of pathname is null."));
            return;
        }

        if (parent.isFile()) {
            this.notifyError(listener, 0, new IllegalArgumentException("the directory of pathname is a file."));
            return;
        }

        // For "cache/dl/a.txt" with no cache folder yet, mkdirs creates both folders, and if that
        // fails nothing is sent.
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                this.notifyError(listener, 0, new RuntimeException("the directory of pathname not exists and cannot mkdirs."));
                return;
            }
        }

        this.cancel(new FileDownloadCallback(this, listener, pathname));
    }


    // 按文件路径上传文件
    public void uploadFromPath(String pathname, DownloadListener callback) {
        Preconditions.checkNotEmpty("pathname is null or empty", pathname);
        Preconditions.checkNotNull("listener is null", callback);

        File file = new File(pathname);
        // uploadFileWithListener repeats this check on the File it receives.
        if (!file.exists() || file.isDirectory()) {
            this.notifyError(callback, 0, new IllegalArgumentException("pathname is a directory or not exists."));
        } else {
            this.uploadFileWithListener(file, callback);
        }
    }

    // 只通知 0 到 100 之间的进度
    void notifyProgress(DownloadListener callback, int progress) {
        // For example, -1 and 101 are dropped while 0 and 100 are delivered, and a null listener
        // makes the call a no-op.
        if (callback != null && progress >= 0 && progress <= 100) {
            callback.onProgress(progress);
        }
    }

    // 报告请求错误
    final void notifyError(DownloadListener listener, int responseCode, Exception exception) {
        // The code is 0 for failures found before sending; otherwise it is the status of the
        // received response.
        if (listener == null) return;

        listener.onError(responseCode, exception);
    }

    // 报告响应数据
    void notifyResult(DownloadListener callback, String result) {
        if (callback == null) return;

        callback.onResult(result);
    }

    @Override
    public String toString() {
        return "Network{" +
                "request=" + request +
                '}';
    }


}
