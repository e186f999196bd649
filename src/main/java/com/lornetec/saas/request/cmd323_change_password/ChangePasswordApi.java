/*
 * Retrofit form POST for server command 323 that sends the old and new password as form fields, so
 * they travel in the request body rather than in the URL.
 */
package com.lornetec.saas.request.cmd323_change_password;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ChangePasswordApi {
    @FormUrlEncoded
    @POST("OperatorServer?cmd=323")
    Flowable<ResponseBody> getChangePasswordObservable(@Field("oldPassword") String oldPassword,
                                                       @Field("newPassword") String newPassword);
}
