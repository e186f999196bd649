/*
 * Retrofit GET for server command 3044 with flag fixed at 0. It takes the same five query
 * parameters as the command 378 request and emits the raw response body.
 */
package com.lornetec.saas.request.api.cmd_3044_pull_historical_news;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PullHistoricalNewsApi {
    /**
     * All arguments are plain strings, so callers convert ids and the IM type themselves, and null
     * arguments are left out of the query.
     */
    @GET("OperatorServer?cmd=3044&flag=0")
    Flowable<ResponseBody> getPullHistoricalNewsObservable(@Query("cookieid") String cookieid,
                                                           @Query("visitorid") String visitorid,
                                                           @Query("userid") String userid,
                                                           @Query("imType") String imType,
                                                           @Query("msgid") String msgid);
}
