/*
 * Retrofit GET of command 349 taking tm and ver, emitting an unparsed response body.
 */
package com.lornetec.saas.request.api.cmd349_links;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Query values follow the fixed cmd parameter; Retrofit omits any passed as null.
 */
public interface LinksApi {
    /**
     *  关联FAQ接口
     */
    @GET("OperatorServer?cmd=349")
    Flowable<ResponseBody> getLinksObservable(@Query("tm") String tm,
                                              @Query("ver") String ver);
}
