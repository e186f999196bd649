/*
 * Retrofit form POST for server command 373 that sends settings named for auto-welcome,
 * auto-request and auto-response, all passed as strings; the response body is emitted unparsed.
 */
package com.lornetec.saas.request.api.cmd373_auto_chat;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SaveAutoChatContentApi {
    @FormUrlEncoded
    @POST("OperatorServer?cmd=373")
    Flowable<ResponseBody> getSaveAutoChatContentObservable(@Query("oid") String oid,
                                                            @Query("EnableAutoWelcome") String enableAutoWelcome,
                                                            @Query("WelcomeContent") String welcomeContent,
                                                            @Field("EnableAutoRequest") String enableAutoRequest,
                                                            @Field("AcceptRequestSlice") String acceptRequestSlice,
                                                            @Field("EnableAutoResponse") String enableAutoResponse,
                                                            @Field("ResponseContent") String responseContent,
                                                            @Field("AutoResponseSlice") String autoResponseSlice,
                                                            @Field("AutoResponseCnt") String autoResponseCnt);
}
