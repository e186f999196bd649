package com.lornetec.saas.request.api.cmd308_agree_dialogue;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 同意会话的网络请求接口
 */
public interface AgreeDialogueApi {
    /**
     *  同意会话接口
     */
    @GET("OperatorServer?cmd=308")
    Flowable<ResponseBody> getAgreeDialogueObservable(@Query("tm") String tm,
                                                      @Query("visitorID") String visitorID,
                                                      @Query("imType") String imType);
}
