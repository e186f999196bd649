package com.lornetec.saas.request.api.cmd309_close;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 关闭会话的网络请求接口
 */
public interface CloseApi {
    /**
     * 关闭会话接口
     */
    @GET("OperatorServer?cmd=309")
    Flowable<ResponseBody> getCloseObservable(@Query("visitorID") String visitorID,
                                              @Query("popSurvey") String popSurvey,
                                              @Query("tm") String tm);
}
