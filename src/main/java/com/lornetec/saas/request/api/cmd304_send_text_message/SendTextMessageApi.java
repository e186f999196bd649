package com.lornetec.saas.request.api.cmd304_send_text_message;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 发送文字消息的网络请求接口
 */
public interface SendTextMessageApi {
    /**
     *  发送文字消息接口
     */
    @FormUrlEncoded
    @POST("OperatorServer?cmd=304")
    Flowable<ResponseBody> getSendMessageObservable(@Query("tm") String tm,
                                                    @Query("visitorID") String visitorID,
                                                    @Query("rid") String rid,
                                                    @Field("msgContent") String msgContent);
}
