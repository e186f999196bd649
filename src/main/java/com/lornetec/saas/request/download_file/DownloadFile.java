/*
 * POST to any URL that returns a Call rather than a stream, so the caller picks execute or
 * enqueue.
 */
package com.lornetec.saas.request.download_file;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface DownloadFile {
    @POST
    Call<ResponseBody> downloadFile(@Url String url);
}
