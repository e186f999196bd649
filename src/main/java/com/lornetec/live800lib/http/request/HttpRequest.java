/*
 * Holds everything needed to send one HTTP request (URL, query pairs, header, body and timeouts)
 * and hands itself to an HttpClient, which sends it and reports back through the caller's
 * callback. The setters check their arguments with Preconditions. buildUrl consumes the pending
 * query pairs into the URL. Each execute method and uploadFile passes this object to the matching
 * HttpClient method, so all state must be set before that call. uploadFile also writes the file's
 * details and multipart headers into the shared HttpRequestHeader before handing the request over.
 */
package com.lornetec.live800lib.http.request;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.network.ResponseCallback;
import com.lornetec.live800lib.http.urlconnection.HttpClient;
import com.lornetec.live800lib.http.urlconnection.HttpUrlConnectionClient;
import com.lornetec.live800lib.http.response.HttpResponse;
import com.lornetec.live800lib.util.Preconditions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 接受发往服务端的请求信息, 并通过HttpClient发送请求到服务端, 服务端的响应信息封装到HttpResponse中返回给调用方
 * 包括以下信息: 请求的URL, 请求的Header, 请求的Body, 连接超时和读取超时
 */
public class HttpRequest {

    /**
     * Requests go through an HttpUrlConnectionClient unless setHttpClient swaps in another
     * HttpClient before an execute or upload call.
     */
    private HttpClient httpClient = new HttpUrlConnectionClient();
    private StringBuilder url = new StringBuilder();
    /**
     * Query pairs waiting to be appended to url; buildUrl empties the map once the pairs are
     * written, so each pair appears in the URL once.
     */
    private Map<String, String> queryParameterMap = new HashMap<>(2);
    /**
     * -1 means the timeout was never set, because both setters reject zero and negative values.
     */
    private int connectionTimeout = -1;
    private int readTimeout = -1;
    private HttpRequestHeader header = new HttpRequestHeader();
    private HttpRequestBody body = new HttpRequestBody();

    public void setHttpClient(HttpClient httpClient) {
        Preconditions.checkNotNull("http client is null.", httpClient);
        this.httpClient = httpClient;
    }

    public void setUrl(@NonNull String url) {
        Preconditions.checkNotEmpty("url is null or empty.", url);
        this.url = new StringBuilder(url);
    }

    public void addHeader(String key, String value) {
        Preconditions.checkNotEmpty("key is empty or null.", key);
        Preconditions.checkNotEmpty("value is empty or null.", value);
        header.putHeaderProperty(key, value);
    }

    public void setConnectionTimeout(int connectionTimeout) {
        if (connectionTimeout <= 0) {
            throw new IllegalArgumentException("connection timeout cannot less than zero or equal zero.");
        }
        this.connectionTimeout = connectionTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        if (readTimeout <= 0) {
            throw new IllegalArgumentException("read timeout cannot less than zero or equal zero.");
        }
        this.readTimeout = readTimeout;
    }

    public String buildUrl() {
        for (String key : queryParameterMap.keySet()) {
            String val = queryParameterMap.get(key);
            // A '?' at any position after the first character means a query already exists, so the
            // first new pair gets '?' and every later one gets '&'.
            url.append(url.indexOf("?") > 0 ? '&' : '?');
            url.append(key);
            url.append('=');
            url.append(val);
        }
        // Clearing the map makes a second call return the same URL instead of appending the pairs
        // again, because url itself has been changed.
        queryParameterMap.clear();
        return url.toString();
    }

    public void executeGet(ResponseCallback callback) {
        Preconditions.checkNotNull("callback is null.", callback);
        httpClient.get(this, callback);
    }

    public void executePost(ResponseCallback callback) {
        Preconditions.checkNotNull("callback is null.", callback);
        httpClient.post(this, callback);
    }

    public void execute(ResponseCallback callback) {
        Preconditions.checkNotNull("callback is null.", callback);
        httpClient.fetch(this, callback);
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public HttpRequestHeader getHeader() {
        return header;
    }

    public void setBody(HttpRequestBody body) {
        Preconditions.checkNotNull("body is null.", body);
        this.body = body;
    }

    public HttpRequestBody getBody() {
        return body;
    }

    public void uploadFile(File uploadFile, ResponseCallback callback) {
        Preconditions.checkNotNull("callback is null.", callback);
        // Local file problems are not thrown; they reach the callback as a response with code 0
        // and an IllegalArgumentException.
        if (uploadFile == null) {
            HttpResponse response = new HttpResponse();
            response.setResponseCode(0);
            response.setException(new IllegalArgumentException("uploadFile is null."));
            callback.onResponse(this, response);
            return;
        }
        if (!uploadFile.exists() || uploadFile.isDirectory()) {
            HttpResponse response = new HttpResponse();
            response.setResponseCode(0);
            response.setException(new IllegalArgumentException("uploadFile is not exists or a directory."));
            callback.onResponse(this, response);
            return;
        }
        String fileName = uploadFile.getName();
        // A random UUID serves as the multipart boundary, so it is unlikely to appear inside the
        // file data.
        String boundary = UUID.randomUUID().toString();
        // The client reads these file details from the header when it builds the upload. A later
        // upload on the same request overwrites them.
        header.setFileBoundary(boundary);
        header.setFilePath(uploadFile.getAbsolutePath());
        header.setFileName(fileName);
        header.setFileLength(uploadFile.length());
        header.putHeaderProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        header.putHeaderProperty("Content-Disposition", "form-data; name=\"file\"; filename=\"" + fileName + "\"");
        httpClient.upload(this, callback);
    }

    @Override
    public String toString() {
        return "HttpRequest{" +
                "httpClient=" + httpClient +
                ", url=" + url +
                ", queryParameterMap=" + queryParameterMap +
                ", connectionTimeout=" + connectionTimeout +
                ", readTimeout=" + readTimeout +
                ", header=" + header +
                ", body=" + body +
                '}';
    }
}
