/*
 * Retrofit GET to a caller-given URL whose raw response body the caller parses.
 */
package com.lornetec.saas.request.api.check_version;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 检测新版本的网络请求接口
 */
public interface CheckVersionApi {
    @GET
    Flowable<ResponseBody> getCheckVersionObservable(@Url String url);
}
