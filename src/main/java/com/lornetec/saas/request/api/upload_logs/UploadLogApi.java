/*
 * Multipart POST to a caller-supplied URL whose parts come from a name-to-body map, with company,
 * operator, version, platform and login name added as query parameters.
 */
package com.lornetec.saas.request.api.upload_logs;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface UploadLogApi {
    /**
     * Each map entry becomes a part named by its key. Retrofit raises an error if the map is null,
     * and the five query values ride in the URL, not in the parts.
     */
    @Multipart
    @POST
    Flowable<ResponseBody> uploadLog(@Url String url,
                                     @PartMap Map<String, RequestBody> params,
                                     @Query("companyId") String companyId,
                                     @Query("operatorId") String operatorId,
                                     @Query("version") String version,
                                     @Query("platform") String platform,
                                     @Query("operatorLoginName") String operatorLoginName);
}
