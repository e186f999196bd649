/*
 * Retrofit GET to a URL the caller supplies, emitting the unparsed response body.
 */
package com.lornetec.saas.request.api.calibration_time;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 获取服务器时间的网络请求接口
 */
public interface CalibrationTimeApi {
    @GET
    Flowable<ResponseBody> getCalibrationTimeFlowable(@Url String url);
}
