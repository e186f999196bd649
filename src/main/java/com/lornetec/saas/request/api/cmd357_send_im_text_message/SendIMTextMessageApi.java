package com.lornetec.saas.request.api.cmd357_send_im_text_message;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 发送IM消息的网络请求接口
 */
public interface SendIMTextMessageApi {
    /**
     *  发送IM文字消息接口
     */
    @FormUrlEncoded
    @POST("OperatorServer?cmd=357")
    Flowable<ResponseBody> getSendIMMessageObservable(@Query("tm") String tm,
                                                      @Query("rid") String rid,
                                                      @Query("tim") String tim,
                                                      @Query("im") String im,
                                                      @Query("imType") String imType,
                                                      @Field("msgContent") String msgContent);
}
