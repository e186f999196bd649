package com.lornetec.saas.request.api.cmd312_agree_and_refuse_transit_dialogue;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 同意和拒绝转接网络请求接口
 */
public interface AgreeAndRefuseTransitDialogueApi {
    /**
     *  同意和拒接转接会话接口
     */
    @FormUrlEncoded
    @POST("OperatorServer?cmd=312")
    Flowable<ResponseBody> getAgreeAndRefuseTransitDialogueObservable(@Field("tm") String tm,
                                                                      @Field("visitorID") String visitorID,
                                                                      @Field("operatorID") String operatorID,
                                                                      @Field("accept") String accept,
                                                                      @Field("view") String view,
                                                                      @Field("imType") String imType,
                                                                      @Field("msgContent") String msgContent);
}
