/*
 * Wraps the Network request builder for JSON GET and POST, download to a local path, and upload of
 * a local file to the chat file server. Each method checks its arguments, sets connect and read
 * timeouts of 8000 plus headers, and hands a listener to the request. Download and upload events
 * pass through DownloadCallback and UploadCallback, which translate them for the SDK listeners.
 * Upload URLs use the file server URL and token from ChatData's current connect response.
 */
package com.lornetec.live800lib.network.transfer;

import android.text.Html;
import android.text.TextUtils;

import com.lornetec.live800lib.network.Network;
import com.lornetec.live800lib.network.TextListener;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.util.FileUtil;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVDownloaderListener;
import com.lornetec.live800lib.live800sdk.listener.LIVUpFileListener;

import java.io.File;

import org.json.JSONObject;

public class FileTransfer {

    FileTransfer() {
    }

    public static FileTransfer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Builds "<fileServerUrl>/media/upload?token=<token>&type=<type>&fna=liv<timestamp><param>",
     * where param comes from FileUtil.getFileNameParam. Returns null when that param is empty.
     * Requires ChatData to hold a connect response with content.
     */
    private String buildUploadUrl(String fullPath, String type) {
        String queryString = FileUtil.getFileNameParam(fullPath);
        if (TextUtils.isEmpty(queryString)) {
            return null;
        }

        return ChatData.getInstance().getConnectResponse().getContent().getFileServerUrl()
                + "/media/upload?token="
                + ChatData.getInstance().getConnectResponse().getContent().getToken()
                + "&type="
                + type
                + "&fna="
                + "liv"
                + ChatData.getInstance().generateTimestamp()
                + queryString;
    }


    /**
     * An empty url goes to the listener with code 0 rather than being thrown. Html.fromHtml
     * decodes HTML entities first, so "a?x=1&amp;y=2" is requested as "a?x=1&y=2".
     */
    public void getJson(String url, final TextListener listener) {
        if (TextUtils.isEmpty(url)){
            listener.onError(0, new IllegalArgumentException("url is empty"));
            return;
        }
        Network httpRequest = Network.create(Html.fromHtml(url).toString());
        httpRequest.setReadTimeout(8000).setConnectTimeout(8000)
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .enqueue(listener);
    }

    public void downloadFile(String fileUrl, String filePath, final LIVDownloaderListener listener) {
        if (TextUtils.isEmpty(fileUrl)) {
            throw new IllegalArgumentException("fileUrl is empty,fileUrl=" + fileUrl);
        }

        File file = new File(filePath);
        // A file already at filePath counts as downloaded: success is reported at once and no
        // request is made.
        if (file.exists()) {
            listener.onDownSuccess(filePath);
            return;
        }

        Network httpRequest = Network.create(fileUrl);
        httpRequest.setReadTimeout(8000).setConnectTimeout(8000)
                .downloadFile(filePath, new DownloadCallback(this, listener, filePath));
    }

    /**
     * An empty path throws. A missing file or an unbuildable URL is reported as error 102 on the
     * caller's thread, before any request is made.
     */
    public void uploadFile(String path, String type, final LIVUpFileListener listener){
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("fileUrl is empty,fileUrl=" + path);
        }

        File file = new File(path);
        if (!file.exists()) {
            LIVError error = LIVError.createError(102);
            listener.onSendMessageError(error);
            return;
        }

        String uploadUrl = buildUploadUrl(path, type);
        if (TextUtils.isEmpty(uploadUrl)){
            LIVError error = LIVError.createError(102);
            listener.onSendMessageError(error);
            return;
        }

        Network httpRequest = Network.create(uploadUrl);
        httpRequest.setReadTimeout(8000).setConnectTimeout(8000)
                .addHeader("connection", "keep-alive")
                .addHeader("Charset", "utf-8")
                .uploadFromPath(path, new UploadCallback(this, listener));
    }

    /**
     * An empty url or null JSON is reported through listener.onError with code 0 on the caller's
     * thread. The url is entity-decoded like getJson's, and the body is the object's compact
     * toString().
     */
    public void postJson(String url, JSONObject jsonObject, final TextListener listener) {
        if (TextUtils.isEmpty(url)){
            listener.onError(0, new IllegalArgumentException("url is empty"));
            return;
        }

        if (jsonObject == null){
            listener.onError(0, new IllegalArgumentException("jsonObject is null"));
            return;
        }

        Network httpRequest = Network.create(Html.fromHtml(url).toString());
        httpRequest.setConnectTimeout(8000).setReadTimeout(8000)
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(jsonObject.toString())
                .executeTextListener(listener);
    }
}
