package com.lornetec.saas.request.api.cmd331_send_image_and_file_message;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 发送图片和文件消息的网络请求接口
 */
public interface SendImageAndFileMessageApi {
    /**
     * 客户端请求发送文件
     */
    @Multipart
    @POST("OperatorServer?cmd=331")
    Flowable<ResponseBody> getSendImageAndFileObservable(@Query("tm") String tm,
                                                         @Query("rid") String rid,
                                                         @Query("pid") String pid,
                                                         @Query("ptp") String ptp,
                                                         @Query("fsz") String fsz,
                                                         @Query("fna") String fna,
                                                         @Query("act") String act,
                                                         @Part("file") RequestBody file);
}
