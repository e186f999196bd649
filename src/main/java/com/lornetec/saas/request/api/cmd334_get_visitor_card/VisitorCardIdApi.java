package com.lornetec.saas.request.api.cmd334_get_visitor_card;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 访客添加好友的网络请求接口
 */
public interface VisitorCardIdApi {
    /**
     *  访客添加好友接口
     */
    @GET("OperatorServer?cmd=334")
    Flowable<ResponseBody> getVisitorCardIdObservable(@Query("tm") String tm,
                                                      @Query("action") String action,
                                                      @Query("imType") String imType,
                                                      @Query("visitorid") String visitorid,
                                                      @Query("cookieid") String cookieid,
                                                      @Query("im") String im);
}
