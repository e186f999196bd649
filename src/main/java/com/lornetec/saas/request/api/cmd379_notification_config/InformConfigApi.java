/*
 * Retrofit form POST for server command 379 that sends type, operatorId and value fields. The
 * nested Type enum provides string values for the type field.
 */
package com.lornetec.saas.request.api.cmd379_notification_config;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface InformConfigApi {
    @FormUrlEncoded
    @POST("OperatorServer?cmd=379")
    Flowable<ResponseBody> getNotificationConfigFlowable(@Field("type") String type,
                                                         @Field("operatorId") String operatorId,
                                                         @Field("value") String value);

    /**
     * UPLOAD gives "up" and DOWNLOAD gives "dl" through value(). name() would give the uppercase
     * constant name instead, so use value() when filling the type field.
     */
    enum Type {
        UPLOAD {
            @Override
            public String value() {
                return "up";
            }
        },
        DOWNLOAD {
            @Override
            public String value() {
                return "dl";
            }
        },;

        public abstract String value();
    }
}
