/*
 * Retrofit form POST to a caller-supplied URL that sends company, operator and hardware and
 * software platform and version fields, emitting the raw body.
 */
package com.lornetec.saas.request.api.login_stats;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface LoginStatsApi {
    @FormUrlEncoded
    @POST()
    Flowable<ResponseBody> getLoginStatsObservable(@Url String url,
                                                   @Field("companyId") String companyId,
                                                   @Field("operatorId") String operatorId,
                                                   @Field("hwVersion") String hwVersion,
                                                   @Field("hwPlatform") String hwPlatform,
                                                   @Field("swPlatform") String swPlatform,
                                                   @Field("swVersion") String swVersion);
}
