package com.lornetec.saas.request.api.cmd306_send_link_message;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 发送链接消息的网络请求接口
 */
public interface SendLinkMessageApi {
    /**
     *  发送链接消息接口
     */
    @FormUrlEncoded
    @POST("OperatorServer?cmd=306")
    Flowable<ResponseBody> getSendLinkMessageObservable(@Query("tm") String tm,
                                                        @Query("visitorID") String visitorID,
                                                        @Query("rid") String rid,
                                                        @Field("msgContent") String msgContent);
}
