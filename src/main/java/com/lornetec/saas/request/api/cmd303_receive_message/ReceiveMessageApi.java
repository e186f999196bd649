package com.lornetec.saas.request.api.cmd303_receive_message;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 接收消息的网络请求接口
 */
public interface ReceiveMessageApi {
    /**
     *  接收信息接口
     */
    @GET("OperatorServer?cmd=303")
    Flowable<Response<ResponseBody>> getReceiveMessageObservable(@Query("tm") String tm,
                                           @Query("lastMsgTime") String lastMsgTime,
                                           @Query("runstatus") String runstatus);
}
