package com.lornetec.saas.request;

import android.support.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * Wraps a download's response body for the callback the download was started with; type, length
 * and bytes are those of the original body.
 */
public class FileResponseBody<T> extends ResponseBody {
    private final ResponseBody responseBody;
    private final BaseRetrofitCallback<T> callback;

    public FileResponseBody(ResponseBody responseBody, BaseRetrofitCallback<T> callback) {
        this.responseBody = responseBody;
        this.callback = callback;
    }

    @Nullable
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        return responseBody.source();
    }
}
