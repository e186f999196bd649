package com.lornetec.saas.request.api.cmd370_token_verification;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * token校验
 */

public interface TokenVerificationApi {
    //token校验
    @GET("OperatorServer?cmd=370")
    Observable<ResponseBody> getLoginObservable(@Query("epass") String epass,@Query("tm") String tm);
}
