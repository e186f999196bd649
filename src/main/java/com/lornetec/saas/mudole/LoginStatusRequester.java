/*
 * Asks the server to change the operator's login status and reports the outcome to a two-method
 * callback on the main thread. The request runs on the io scheduler, and the text readBody returns
 * for key "309" decides the result.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class LoginStatusRequester extends BaseModule {

    public void changeLoginStatus(String status, LoginStatusCallback callback) {
        Network.getInstance().getChangeLoginStatusObservable(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Only one item is requested, so at most one onNext runs.
                        s.request(1L);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String msTime = "309";
                        String resultMstime = readBody(msTime, responseBody);
                        // An empty result, or any value other than "1", reports failure; only "1"
                        // reports success.
                        if (TextUtils.isEmpty(resultMstime)) {
                            callback.onFailure();
                            return;
                        }
                        if (!"1".equals(resultMstime)) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess();
                        }

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network errors also reach the caller as onFailure.
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    public interface LoginStatusCallback {
        void onSuccess();

        void onFailure();
    }
}
