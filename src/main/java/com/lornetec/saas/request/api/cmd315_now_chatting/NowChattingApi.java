/*
 * Retrofit GET for server command 315, sending tm and visitorID as query parameters and emitting
 * the raw body.
 */
package com.lornetec.saas.request.api.cmd315_now_chatting;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The path is relative, so the base URL of the creating Retrofit instance decides the host.
 */
public interface NowChattingApi {
    /**
     *  正在聊天接口
     */
    @GET("OperatorServer?cmd=315")
    Flowable<ResponseBody> getNowChattingObservable(@Query("tm") String tm,
                                                    @Query("visitorID") String visitorID
    );
}
