/*
 * Posts login statistics to a fixed stats endpoint: the wxd, client type, key, company, user and
 * extra values. The post runs on the io scheduler, and the outcome is reported to a
 * LoginStatsCallback on the main thread.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 登陆统计请求
 */
public class LoginStatsTask extends BaseModule {
    public interface LoginStatsCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * The endpoint is written into this call rather than taken from an argument, so changing the
     * target means editing this line. Every argument is passed through unchecked.
     */
    public void requestLoginStats(String wxd, String clienttype, String key, String companyid, String userid, String extra, final LoginStatsCallback callback) {
        // execute request
        Network.getInstance().getLoginStatsObservable("http://stats.example/app_upload/stats/create", wxd, clienttype, key, companyid, userid, extra)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand, so every response body emitted reaches handleResponse
                        // and triggers a callback.
                        s.request(Long.MAX_VALUE);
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

                    // Unlike the other tasks, which require the text "1", any non-empty body from
                    // readTrimmedBody counts as success, and only an empty result fails. The tag
                    // passed to it is an empty string.
                    public void handleResponse(ResponseBody response) {
                        String body = readTrimmedBody("", response);
                        if (!TextUtils.isEmpty(body)) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }

                    }
                });
    }
}
