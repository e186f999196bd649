/*
 * Retrofit GET for server command 316 that passes the login token as tm together with a status,
 * emitting the raw body.
 */
package com.lornetec.saas.request.api.cmd_316_change_login_status;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChangeLoginStatusApi {
    @GET("OperatorServer?cmd=316")
    Flowable<ResponseBody> getChangeLoginStatusObservable(@Query("tm") String loginToken, @Query("status") String status);
}
