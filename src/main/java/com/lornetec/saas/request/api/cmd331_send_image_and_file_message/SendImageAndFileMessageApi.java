package com.lornetec.saas.request.api.cmd331_send_image_and_file_message;

import io.reactivex.Flowable;

import java.io.File;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 发送图片和文件消息的网络请求接口
 */
public interface SendImageAndFileMessageApi {
    /**
     * 客户端请求发送文件
     */
    @Multipart
    @FormUrlEncoded
    @POST("OperatorServer?cmd=331")
    Flowable<ResponseBody> getSendImageAndFileObservable(@Query("tm") String tm,
                                                         @Query("rid") String rid,
                                                         @Query("pid") String pid,
                                                         @Query("ptp") String ptp,
                                                         @Query("fsz") String fsz,
                                                         @Query("fna") String fna,
                                                         @Query("act") String act,
                                                         @Field("file") File file);
}
