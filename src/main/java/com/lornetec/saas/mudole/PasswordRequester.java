/*
 * Sends a password change request with the current and new passwords and reports success or
 * failure to a callback on the main thread. The request runs on the io scheduler, and readBody
 * with key "323" yields the result text.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class PasswordRequester extends BaseModule {

    public void changePassword(String currentPassword, String newPassword, PasswordCallback callback) {
        Network.getInstance().getChangePasswordObservable(currentPassword, newPassword)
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
                        String msTime = "323";
                        String resultMsTime = readBody(msTime, responseBody);
                        // An empty result, or any value other than "1", is a failure; only "1"
                        // counts as success.
                        if (TextUtils.isEmpty(resultMsTime)) {
                           callback.onFailure();
                           return;
                        }
                        if (!"1".equals(resultMsTime)) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Transport errors also reach the caller as onFailure.
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    public interface PasswordCallback {
        void onSuccess();

        void onFailure();
    }
}
