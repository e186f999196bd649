package com.lornetec.saas.request.api.cmd309_close_im;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 根据IM和IMType来关闭会话的网络请求接口
 */
public interface CloseImApi {
    /**
     * 根据IM和IMType来关闭会话的接口
     */
    @GET("OperatorServer?cmd=309")
    Flowable<ResponseBody> getCloseImObservable(@Query("im") String im,
                                                @Query("imType") String imType,
                                                @Query("tm") String tm);
}
