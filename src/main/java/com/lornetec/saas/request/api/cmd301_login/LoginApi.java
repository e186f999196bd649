package com.lornetec.saas.request.api.cmd301_login;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * SAAS登录的网络请求接口
 */
public interface LoginApi {
    /**
     * SAAS登录接口
     */
    @GET("OperatorServer?cmd=301&clientType=1")
    Flowable<ResponseBody> getLoginObservable(@Query("epass") String epass,
                                              @Query("devtoken") String devtoken,
                                              @Query("pushType") String pushType,
                                              @Query("lan") String lan,
                                              @Query("t") Long t);
}
