package com.lornetec.saas.request.api.cmd311_transit_dialogue;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 转接会话的网络请求接口
 */
public interface TransitDialogueApi {
    /**
     * 转接会话接口
     */
    @POST("OperatorServer?cmd=311")
    Flowable<ResponseBody> getTransitDialogueObservable(@Query("tm") String tm,
                                                        @Query("companyId") String companyId,
                                                        @Query("operatorID") String operatorID,
                                                        @Query("visitorID") String visitorID,
                                                        @Query("imType") String imType,
                                                        @Query("msgContent") String msgContent);
}
