package com.lornetec.saas.request.api.cmd335_save_the_conversation_theme_api;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 保存会话主题的网络请求接口
 */
public interface SaveTheConversationThemeApi {
    /**
     *  保存会话主题接口
     */
    @FormUrlEncoded
    @POST("OperatorServer?cmd=335")
    Flowable<ResponseBody> getSendMessageObservable(@Query("tm") String tm,
                                                    @Query("action") String action,
                                                    @Query("cookieid") String cookieid,
                                                    @Query("im") String im,
                                                    @Query("imType") String imType,
                                                    @Field("msgid") String msgid,
                                                    @Field("subject") String subject,
                                                    @Field("grade") String grade,
                                                    @Field("comment") String comment);
}
