package com.lornetec.saas.request.api.cmd302_signout;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;

/**
 * 登出的网络请求接口
 */
public interface SignOutApi {
    /**
     * 登出接口
     */
    @GET("OperatorServer?cmd=302")
    Flowable<ResponseBody> getSignOutFlowable();
}
