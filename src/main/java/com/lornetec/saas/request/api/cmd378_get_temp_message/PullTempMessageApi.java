/*
 * Retrofit GET for server command 378 with flag fixed at 0 in the relative URL, sending five
 * string identifiers as query parameters and emitting the raw body.
 */
package com.lornetec.saas.request.api.cmd378_get_temp_message;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PullTempMessageApi {
    /**
     * Retrofit appends these values after the cmd and flag already in the path, and it leaves a
     * null argument out of the query.
     */
    @GET("OperatorServer?cmd=378&flag=0")
    Flowable<ResponseBody> getPullTempMessageObservable(@Query("cookieid") String cookieid,
                                                        @Query("visitorid") String visitorid,
                                                        @Query("userid") String userid,
                                                        @Query("imType") String imType,
                                                        @Query("msgid") String msgid);
}
