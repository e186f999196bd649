/*
 * Retrofit GET for server command 366 that sends the login token as tm, together with push type,
 * device token, pushable flag and status, and emits the raw body.
 */
package com.lornetec.saas.request.api.running_state;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RunningState {
    @GET("OperatorServer?cmd=366")
    Flowable<ResponseBody> getSignOutObservable(@Query("tm") String loginToken, @Query("pushType") String pushType, @Query("devtoken") String devtoken, @Query("pushable") String pushable, @Query("status") String status);
}
