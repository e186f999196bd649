/*
 * Sends the agree-dialogue request for a company and visitor and reports the outcome to a
 * BaseModule.ResultCallback on the Android main thread. The request runs on the io scheduler and
 * its single response goes to handleResponse. A stream error, an empty body and any text other
 * than "1" all end in onFailure.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class AgreeDialogueTask extends BaseModule implements ChattingApi.ChatRequestCallback {
    @Override
    public void checkVisitorStatus(String companyId, String visitorId, final BaseModule.ResultCallback callback) {
        // Only companyId is checked. An empty or null companyId throws a RuntimeException to the
        // caller before any request starts, while visitorId is passed on unchecked.
        if (TextUtils.isEmpty(companyId)) {
            throw new RuntimeException("visitorID is null");
        }

        // execute request
        Network.getInstance().getAgreeDialogueObservable(companyId, visitorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests one item, since the call is expected to yield a single response
                        // body.
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Reads the body through BaseModule.readBody with the tag "308". For example,
                    // "1" calls onSuccess, while "" or "0" calls onFailure.
                    public void handleResponse(ResponseBody response) {
                        String body = readBody("308", response);
                        if (TextUtils.isEmpty(body)) {
                            callback.onFailure();
                            return;
                        }
                        if ("1".equals(body)) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }

                    }
                });

    }
}
