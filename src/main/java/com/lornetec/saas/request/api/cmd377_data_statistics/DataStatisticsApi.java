/*
 * Retrofit form POST for server command 377 that sends an event type, a person type and a label as
 * form fields. The nested enums supply lowercase strings for the first two fields.
 */
package com.lornetec.saas.request.api.cmd377_data_statistics;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DataStatisticsApi {
    @FormUrlEncoded
    @POST("OperatorServer?cmd=377")
    Flowable<ResponseBody> getFlowable(@Field("eventType") String eventType, @Field("personType") String personType, @Field("label") String label);

    /**
     * Only one constant exists. value() returns the lowercase string for the eventType field,
     * which differs from name(), so the two are not interchangeable.
     */
    enum EventType {
        EMOJI {
            @Override
            public String value() {
                return "emoji";
            }
        },;

        public abstract String value();
    }

    /**
     * Same pattern for personType: CHATER gives "chater" and OPERATOR gives "operator" through
     * value().
     */
    enum PersonType {
        CHATER {
            @Override
            public String value() {
                return "chater";
            }
        },
        OPERATOR {
            @Override
            public String value() {
                return "operator";
            }
        },;

        public abstract String value();
    }
}
