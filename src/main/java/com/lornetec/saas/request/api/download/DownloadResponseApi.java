/*
 * Same streaming download, but the body is wrapped in Response so callers can also read the status
 * code and headers.
 */
package com.lornetec.saas.request.api.download;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 文件下载API
 */

public interface DownloadResponseApi {
    @Streaming
    @GET
    Flowable<Response<ResponseBody>> getDownloadFile(@Url String fileUrl);
}
