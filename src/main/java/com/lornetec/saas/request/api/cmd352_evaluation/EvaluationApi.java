package com.lornetec.saas.request.api.cmd352_evaluation;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 评价信息获取的网络请求接口
 */
public interface EvaluationApi {
    /**
     *  评价信息获取接口
     */
    @GET("OperatorServer?cmd=352&join=0 ")
    Flowable<ResponseBody> getEvaluationObservable(@Query("tm") String tm,
                                                   @Query("visitorID") String visitorID,
                                                   @Query("imType") String imType,
                                                   @Query("im") String im,
                                                   @Query("tim") String tim,
                                                   @Query("oid") String oid);
}
