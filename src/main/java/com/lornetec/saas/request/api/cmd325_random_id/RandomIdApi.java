package com.lornetec.saas.request.api.cmd325_random_id;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取随机id的网络请求接口
 */
public interface RandomIdApi {
    /**
     *  获取随机id接口
     */
    @GET("OperatorServer?cmd=325")
    Flowable<ResponseBody> getRandomIdObservable(@Query("tm") String tm);
}
