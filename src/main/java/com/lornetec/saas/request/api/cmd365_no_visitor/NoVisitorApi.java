/*
 * Retrofit GET for server command 365, passing the login token as tm plus a status, and emitting
 * the raw response body.
 */
package com.lornetec.saas.request.api.cmd365_no_visitor;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NoVisitorApi {
    @GET("OperatorServer?cmd=365")
    Flowable<ResponseBody> getNoVisitorObservable(@Query("tm") String loginToken, @Query("status") String status);
}
