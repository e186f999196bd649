/*
 * Multipart POST of one prebuilt part to a caller-supplied URL. Unlike the other interfaces here,
 * it returns an Observable, so it has no backpressure.
 */
package com.lornetec.saas.request.api.upload_file;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface UpLoadFileApi {
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String fileUrl, @Part MultipartBody.Part part);
}
