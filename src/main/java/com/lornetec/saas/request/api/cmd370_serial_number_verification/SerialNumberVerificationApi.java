/*
 * Retrofit GET for server command 370 that sends epass and tm as query parameters and the caller's
 * language in the Accept-Language header, emitting the unparsed response body.
 */
package com.lornetec.saas.request.api.cmd370_serial_number_verification;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SerialNumberVerificationApi {
    @GET("OperatorServer?cmd=370")
    Flowable<ResponseBody> getSerialNumberVerificationFlowable(@Header("Accept-Language") String language,
                                                               @Query("epass") String epass,
                                                               @Query("tm") String tm);
}
