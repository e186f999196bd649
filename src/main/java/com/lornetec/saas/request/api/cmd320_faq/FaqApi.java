/*
 * Retrofit GET of command 320 with tm, ver and self query parameters; the caller parses the
 * returned body.
 */
package com.lornetec.saas.request.api.cmd320_faq;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The relative path resolves against the base URL of whichever Retrofit instance builds this
 * interface.
 */
public interface FaqApi {
    /**
     *  FAQ接口
     */
    @GET("OperatorServer?cmd=320")
    Flowable<ResponseBody> getFaqObservable(@Query("tm") String tm,
                                            @Query("ver") String ver,
                                            @Query("self") String self);
}
