/*
 * Streams a file as an OkHttp request body, reading it in 2048-byte chunks and telling the upload
 * observer the running byte count against the file's length after each chunk.
 */
package com.lornetec.saas.request;

import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;

/**
 * Request body of a file upload that reports the bytes written to the upload observer.
 */
public class UploadFileRequestBody extends RequestBody {
    private final File file;
    private final BaseFileUploadObserver<ResponseBody> observer;

    public UploadFileRequestBody(File file, BaseFileUploadObserver<ResponseBody> observer) {
        this.file = file;
        this.observer = observer;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        // Every file gets this same media type, whatever its content.
        return MediaType.parse("multipart/form-data");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long contentLength = contentLength();
        byte[] buffer = new byte[2048];
        long written = 0;
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                written += read;
                // Called once per chunk with a running total: a 5000-byte file reports 2048, 4096
                // and 5000, each against 5000. The count restarts at zero on every writeTo call.
                observer.onProgressChange(written, contentLength);
            }
        }
    }
}
