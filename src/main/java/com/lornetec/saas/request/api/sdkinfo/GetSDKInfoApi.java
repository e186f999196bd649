/*
 * Retrofit POST to init/getInfo relative to the base URL, sending a caller-built RequestBody as is
 * and emitting the raw response.
 */
package com.lornetec.saas.request.api.sdkinfo;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GetSDKInfoApi {
    @POST("init/getInfo")
    Flowable<ResponseBody> getInfo(@Body RequestBody requestBody);
}
