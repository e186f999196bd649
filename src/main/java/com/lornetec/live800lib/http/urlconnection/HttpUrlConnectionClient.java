/*
 * Runs HTTP GET and POST calls over HttpURLConnection and reports outcomes through a
 * ResponseCallback. The public methods check the callback and pass a task to ThreadPoolManager,
 * and each task calls doRequest with a method and a body type. doRequest opens and configures the
 * connection and applies headers. When output is enabled, writeBody sends either the request
 * stream or a multipart file. doRequest then reads the headers, the status code and, for 200, the
 * body stream. Progress comes from copyStream, and I/O failures arrive as a response with code 0
 * and an exception rather than being thrown.
 */
package com.lornetec.live800lib.http.urlconnection;

import android.support.annotation.NonNull;

import com.lornetec.live800lib.util.Preconditions;
import com.lornetec.live800lib.network.ResponseCallback;
import com.lornetec.live800lib.http.request.HttpRequest;
import com.lornetec.live800lib.http.response.HttpResponse;
import com.lornetec.live800lib.http.response.HttpResponseBody;
import com.lornetec.live800lib.http.response.HttpResponseHeader;
import com.lornetec.live800lib.http.thread.ThreadPoolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpUrlConnectionClient implements HttpClient {

    /**
     * Body type codes passed by the tasks: GET, POST and fetch use 1, and upload uses 2. writeBody
     * writes nothing for any other value.
     */
    private final byte streamBodyType = 1;
    private final byte fileUploadType = 2;

    /**
     * 设置请求头.
     *
     * @param request    请求.
     * @param connection connection.
     */
    private void applyHeaders(HttpRequest request, HttpURLConnection connection) {
        if (request == null || connection == null) {
            return;
        }
        if (request.getHeader() != null && request.getHeader().getHeaderProperties() != null) {
            Map<String, String> headers = request.getHeader().getHeaderProperties();
            Set<String> keys = headers.keySet();
            // setRequestProperty replaces any earlier value for the same key, so each header name
            // ends up with one value.
            for (String key : keys) {
                connection.setRequestProperty(key, headers.get(key));
            }
        }
    }

    /**
     * stream to stream.
     *
     * @param input    输入流.
     * @param output   输出流.
     * @param request  请求.
     * @param response 响应.
     * @param callback 回调.
     * @throws IOException io异常.
     */
    private void copyStream(InputStream input, OutputStream output, HttpRequest request, HttpResponse response, ResponseCallback callback) throws IOException {
        // A null callback is an argument error and is thrown, while null streams are reported to
        // the callback as a failed response with code 0.
        if (callback == null) {
            throw new IllegalArgumentException("callback is null.");
        }
        if (input == null || output == null) {
            response.setResponseCode(0);
            response.setException(new IllegalArgumentException("InputStream or OutputStream is null."));
            callback.onResponse(request, response);
            return;
        }

        // Example: totalSize 5000, so after the first 2048-byte chunk progress is 2048*100/5000 =
        // 40. When available() is zero or less, the stream is copied without intermediate
        // progress and only 100 is reported.
        int totalSize = input.available();
        if (totalSize <= 0) {
            int n;
            byte[] buf = new byte[2048];
            while ((n = input.read(buf)) != -1) {
                output.write(buf, 0, n);
            }
            output.flush();
            callback.onProgress(100);
            return;
        } else {
            callback.onProgress(0);
        }

        long totalReadLength = 0;
        byte[] buffer = new byte[2048];
        int currentProgress = 0;
        int len;
        while ((len = input.read(buffer)) != -1) {
            output.write(buffer, 0, len);
            output.flush();

            totalReadLength += len;
            int newProgress = (int) (totalReadLength * 100 / totalSize);
            // available() is only an estimate, so the bytes read can exceed it. For example, with
            // an estimate of 1000 and 3000 bytes read, the computed 300 is dropped; only rising
            // values up to 100 are reported.
            if (newProgress > currentProgress && newProgress <= 100) {
                currentProgress = newProgress;
                callback.onProgress(currentProgress);
            }
        }

        output.flush();

        // Ensures a final 100 when available() overstated the size; an estimate of 5000 with only
        // 2500 bytes read stops the loop at 50.
        if (currentProgress < 100) {
            callback.onProgress(100);
        }
    }

    /**
     * 处理请求.
     *
     * @param method   method.
     * @param request  请求.
     * @param callback 回调.
     * @param type     请求类型.
     */
    final void doRequest(String method, HttpRequest request, ResponseCallback callback, byte type) {
        // One response object is filled through every stage and handed to the callback; writeBody
        // may already have delivered it.
        HttpResponse response = new HttpResponse();

        // An unusable URL is reported to the callback rather than thrown; buildUrl is called for
        // each check, so the checks assume it returns the same string every time.
        if (request == null || request.buildUrl() == null || "".equals(request.buildUrl())) {
            response.setResponseCode(0);
            response.setException(new IllegalArgumentException("request or url is null,or url is empty."));

            callback.onResponse(request, response);
            return;
        }
        // Unsupported methods throw instead of reaching the callback, unlike the URL check above.
        if (!"GET".equals(method) && !"POST".equals(method)) {
            throw new IllegalArgumentException("method must be GET or POST.");
        }

        HttpURLConnection connection = null;

        try {
            URL url = new URL(request.buildUrl());
            connection = (HttpURLConnection) url.openConnection();

            // method
            connection.setRequestMethod(method);
            // connection timeout
            if (request.getConnectionTimeout() > 0) {
                connection.setConnectTimeout(request.getConnectionTimeout());
            }
            // read timeout
            if (request.getReadTimeout() > 0) {
                connection.setReadTimeout(request.getReadTimeout());
            }

            // 可读
            connection.setDoInput(true);
            // Only POST enables output, so GET requests never enter writeBody and their body type
            // is ignored.
            if ("POST".equals(method)) {
                // 可写
                connection.setDoOutput(true);
            }
            connection.setUseCaches(false);

            applyHeaders(request, connection);

            connection.connect();

            // 如果需要写入，将流写入
            if (connection.getDoOutput()) {
                // 写入请求体
                writeBody(connection, request, response, callback, type);
                // writeBody marks a failure by setting code 0 after it has already called
                // onResponse, so returning here stops the callback from firing twice.
                if (response.getResponseCode() == 0) {
                    return;
                }
            }

            readHeaders(connection, response);

            // 获取响应码
            int responseCode = connection.getResponseCode();
            response.setResponseCode(responseCode);

            // Only 200 counts as success; any other code, including other 2xx codes, is reported
            // with an exception naming the code.
            if (HttpURLConnection.HTTP_OK == responseCode) {
                InputStream inputStream = connection.getInputStream();
                HttpResponseBody body = new HttpResponseBody();
                // The body holds the live stream and the Content-Length, which is -1 when unknown.
                // The finally block disconnects once onResponse returns, so the callback has to
                // read the stream before it returns.
                body.setInputStream(inputStream, connection.getContentLength());

                response.setBody(body);
                callback.onResponse(request, response);
            } else {
                response.setException(new Exception("server code: " + responseCode));
                callback.onResponse(request, response);
            }
        } catch (IOException e) {
            // A code already read from the server is kept, and a negative one is replaced by 0.
            if (response.getResponseCode() < 0) {
                response.setResponseCode(0);
            }
            response.setException(e);
            callback.onResponse(request, response);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 向服务器写数据.
     *
     * @param connection 连接
     * @param request    请求.
     * @param response   响应.
     * @param callback   回调.
     * @param type       类型.
     */
    private void writeBody(HttpURLConnection connection, HttpRequest request, HttpResponse response,
                           ResponseCallback callback, byte type) {
        // A null connection, request or response returns without writing anything, while a null
        // callback throws.
        if (connection == null || request == null) {
            return;
        }
        if (response == null) {
            return;
        }
        if (callback == null) {
            throw new IllegalArgumentException("HttpCallback is null.");
        }

        try {
            OutputStream outputStream = connection.getOutputStream();
            if (streamBodyType == type) {
                InputStream inputStream = null;
                if (request.getBody() != null) {
                    inputStream = request.getBody().getInputStream();
                }
                // Without a request body stream, the callback writes the body itself through
                // onOutput before the stream is closed below.
                if (inputStream == null) {
                    callback.onOutput(outputStream);
                } else {
                    try {
                        copyStream(inputStream, outputStream, request, response, callback);
                    } finally {
                        inputStream.close();
                    }
                }
            } else if (fileUploadType == type) {
                if (request.getHeader() == null) {
                    response.setResponseCode(0);
                    response.setException(new IllegalArgumentException("request header is null."));
                    callback.onResponse(request, response);
                    return;
                }

                String boundary = request.getHeader().getFileBoundary();
                String filePath = request.getHeader().getFilePath();
                String fileName = request.getHeader().getFileName();
                long totalLength = request.getHeader().getFileLength();

                // Each upload field is required: a non-empty boundary, an existing file path, a
                // non-empty file name and a length of 0 or more. A failure is reported with code
                // 0, which makes doRequest stop.
                if (boundary == null || "".equals(boundary) || filePath == null || !new File(filePath).exists() || fileName == null || "".equals(fileName) || totalLength < 0) {
                    response.setResponseCode(0);
                    response.setException(new IllegalArgumentException("cannot upload file, request header is illegal."));
                    callback.onResponse(request, response);
                    return;
                }

                // Writes the opening delimiter and the part headers, then a blank line that
                // separates them from the file bytes; getBytes uses the platform default charset.
                outputStream.write(("--" + boundary + "\r\n").getBytes());
                outputStream.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n").getBytes());
                outputStream.write(("Content-Type: multipart/form-data\r\n").getBytes());
                outputStream.write(("Content-Length: " + totalLength + "\r\n").getBytes());
                outputStream.write("\r\n".getBytes());

                InputStream inputStream = new FileInputStream(filePath);
                try {
                    copyStream(inputStream, outputStream, request, response, callback);

                    // The closing delimiter ends with -- to mark the last part, and it is written
                    // only when copying completed without an exception.
                    outputStream.write(("\r\n--" + boundary + "--\r\n").getBytes());
                } finally {
                    inputStream.close();
                }
            } else {
                return;
            }

            outputStream.close();
        } catch (IOException e) {
            // Write errors become a code 0 response, which doRequest checks so that it does not go
            // on to read a response.
            response.setResponseCode(0);
            response.setException(e);
            callback.onResponse(request, response);
        }
    }

    /**
     * 读取响应头.
     *
     * @param connection connection.
     * @param response   响应.
     */
    private void readHeaders(HttpURLConnection connection, HttpResponse response) {
        if (connection == null || response == null) {
            return;
        }

        Map<String, List<String>> headerFields = connection.getHeaderFields();
        HttpResponseHeader headers = new HttpResponseHeader();
        Map<String, String> map = new HashMap<>(5);
        // getHeaderField returns only the last value of a repeated name, so map holds one value
        // per name while the header properties keep the full lists.
        for (String key : headerFields.keySet()) {
            map.put(key, connection.getHeaderField(key));
        }

        headers.setHeaderProperties(headerFields);
        headers.setHeaderMap(map);
        response.setHeader(headers);
    }

    /**
     * GET请求.
     *
     * @param request  http请求.
     * @param callback callback.
     */
    @Override
    public void get(HttpRequest request, @NonNull ResponseCallback callback) {
        // Each public method rejects a null callback at once, then queues a task; the callback is
        // invoked later from that task's run, on whichever thread ThreadPoolManager uses.
        Preconditions.checkNotNull("callback is null.", callback);
        ThreadPoolManager.execute(new GetTask(this, request, callback));
    }

    /**
     * POST请求.
     *
     * @param request  http请求.
     * @param callback callback.
     */
    @Override
    public void post(HttpRequest request, @NonNull ResponseCallback callback) {
        Preconditions.checkNotNull("callback is null.", callback);
        ThreadPoolManager.execute(new PostTask(this, request, callback));
    }

    @Override
    public void upload(HttpRequest request, @NonNull ResponseCallback callback) {
        Preconditions.checkNotNull("callback is null.", callback);
        // Upload posts with body type 2, so writeBody streams the file described by the request
        // header.
        ThreadPoolManager.execute(new UploadTask(this, request, callback));
    }

    @Override
    public void fetch(HttpRequest request, @NonNull ResponseCallback callback) {
        Preconditions.checkNotNull("callback is null.", callback);
        // fetch runs ReGetTask, which performs the same GET with the same body type as get.
        ThreadPoolManager.execute(new ReGetTask(this, request, callback));
    }

    @Override
    public String toString() {
        return "HttpUrlConnectionClient{}";
    }
}
