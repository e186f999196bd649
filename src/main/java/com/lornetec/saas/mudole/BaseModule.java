/*
 * Base class giving modules shared helpers that read OkHttp response bodies as strings and turn a
 * one-shot reply into success or failure callbacks. The two readers differ in what they reject:
 * readTrimmedBody also treats whitespace-only content as empty, and they log read failures
 * differently. resultSubscriber is built on readBody, so a missing, unreadable or empty body
 * counts as a failure.
 */
package com.lornetec.saas.mudole;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lornetec.base.log.LogFacade;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class BaseModule /** Module的基类*/{

    //读取标签为tag的ResponseBody的数据，内容为空或只有空白时返回null
    @Nullable
    public String readTrimmedBody(@Nullable String tag,@Nullable ResponseBody body){
        if (body==null){
            LogFacade.log("LIVModule",tag+":ResponseBody的值为null");
            return null;
        }
        String value;
        try {
            // ResponseBody.string reads the whole body at once and consumes it, so the same body
            // cannot be read a second time.
            value=body.string();
        } catch (IOException e) {
            LogFacade.log("LIVModule",tag+":ResponseBody无法转换为String");
            return null;
        }
        // The first check catches "", the second a body of only blanks or newlines such as "  \n",
        // which trims to "". The untrimmed value is what gets returned.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim())){
            return null;
        }
        return value;
    }

    //读取标签为tag的ResponseBody的数据，内容为空时返回null
    @Nullable
    public String readBody(@Nullable String tag,@Nullable ResponseBody body){
        if (body==null){
            Log.d("LIVModule",tag+":ResponseBody is null.");
            return null;
        }
        String value;
        try {
            value=body.string();
        } catch (IOException e) {
            LogFacade.log("LIVModule",tag+":无法将ResponseBody转换为string");
            // Unlike readTrimmedBody, a read failure here is also passed to postException, not
            // only logged.
            LogFacade.postException(e);
            return null;
        }
        if (TextUtils.isEmpty(value)){
            Log.d("LIVModule",tag+":服务器未返回任何值");
            return null;
        }
        return value;
    }

    /**
     * Reads the reply of one request the way the requesters do: only a body of exactly "1" is a
     * success.
     */
    Subscriber<ResponseBody> resultSubscriber(final String tag, final ResultCallback callback) {
        return new Subscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Subscription s) {
                // Requests a single item because each request yields one reply.
                s.request(1L);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                // readBody returns null for a missing or empty body, and "1".equals(null) is
                // false, so those cases end in onFailure. The body is not trimmed, so "1\n" also
                // fails.
                if ("1".equals(readBody(tag, responseBody))) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(Throwable t) {
                // A transport error reports the same onFailure as a non-"1" body, so callers
                // cannot tell the two apart.
                callback.onFailure();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    //回调
    public interface ResultCallback{
        /**
         * For each reply, resultSubscriber calls exactly one of these two methods.
         */
        void onSuccess();
        void onFailure();
    }
}
