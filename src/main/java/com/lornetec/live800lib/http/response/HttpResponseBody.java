/*
 * Wraps the response's input stream and consumes it once, either as text through readString or by
 * copying bytes to an output stream with progress reports through writeTo. Both methods close the
 * stream and mark it closed. After that, readString can only return its cached text, and writeTo
 * reports an error.
 */
package com.lornetec.live800lib.http.response;

import com.lornetec.live800lib.util.LogUtil;
import com.lornetec.live800lib.util.Preconditions;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class HttpResponseBody {

    /**
     * Set through setInputStream; both readers return early while it is null.
     */
    private InputStream inputStream;
    private boolean inputStreamClosed;
    private String bodyCache;
    /**
     * Fallback total used by writeTo for progress when available() gives nothing.
     */
    private int contentLength;

    public HttpResponseBody() {
        inputStreamClosed = false;
    }

    /**
     * Reads the whole stream as UTF-8 lines rejoined with '\n'. Because readLine drops line
     * endings and the last '\n' is removed, "a\nb\n" comes back as "a\nb".
     */
    public String readString() throws IOException {
        if (inputStream == null) {
            return "";
        }
        // The first successful read is cached, so repeated calls return the same text even though
        // the stream is now closed.
        if (bodyCache != null) {
            return bodyCache;
        }
        // This case is reached when writeTo consumed the stream before any text was read.
        if (inputStreamClosed) {
            throw new IOException("input stream was closed.");
        }

        BufferedReader reader =
                new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            stringBuilder.append(line);
            stringBuilder.append("\n");
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        reader.close();
        inputStream.close();
        inputStreamClosed = true;

        bodyCache = stringBuilder.toString();

        return bodyCache;
    }

    public void setInputStream(InputStream inputStream, int contentLength) {
        Preconditions.checkNotNull("inputStream is null.", inputStream);
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }

    /**
     * Copies the stream to outputStream in 2048-byte chunks. It reports progress from 0 to 100,
     * then onComplete, or onError after closing the output.
     */
    public void writeTo(OutputStream outputStream, ResponseCallback callback) {
        Preconditions.checkNotNull("outputStream is null.", outputStream);
        Preconditions.checkNotNull("callback is null.", callback);

        if (inputStream == null) {
            closeQuietly(outputStream);
            callback.onError(new RuntimeException("inputStream is null."));
            return;
        }

        if (inputStreamClosed) {
            closeQuietly(outputStream);
            callback.onError(new IOException("input stream was closed."));
            return;
        }

        try {
            // available() gives the bytes readable without blocking. When that is zero or less,
            // contentLength is used as the expected total.
            int end = inputStream.available();
            if (end <= 0) {
                end = contentLength;
            }
            if (end == 0) {
                closeQuietly(outputStream);
                callback.onError(new Exception("download input stream length is zero."));
                return;
            }
            //下载进度回调
            callback.onProgress(0);

            int len;
            long curLen = 0L;
            int progress = 0;
            byte[] buffer = new byte[2048];
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                outputStream.flush();
                curLen += len;
                // For example, with end 10000, 2048 bytes copied gives 20. A negative end gives 0,
                // so progress is reported only at the start and the end.
                int p = end > 0 ? (int) (100L * curLen / end) : 0;
                //只有在进度大于之前的进度的时候才回调
                if (p > progress && p <= 100) {
                    progress = p;
                    callback.onProgress(progress);
                }
            }
            // Guarantees a final 100 when the estimated total never let the percentage reach it.
            if (progress != 100) {
                callback.onProgress(100);
            }

            inputStream.close();
            inputStreamClosed = true;

            outputStream.close();

            callback.onComplete();
        } catch (IOException e) {
            closeQuietly(outputStream);
            callback.onError(e);
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtil.logError(e);
            }
        }
    }

    @Override
    public String toString() {
        return "HttpResponseBody{" +
                "inputStream=" + inputStream +
                ", inputStreamClosed=" + inputStreamClosed +
                ", bodyCache='" + bodyCache + '\'' +
                '}';
    }
}
