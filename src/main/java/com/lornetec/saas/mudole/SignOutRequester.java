package com.lornetec.saas.mudole;

import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Signs the operator out (cmd=302). Only a body of exactly "1" counts as success; the result is reported on the main thread.
 */
public class SignOutRequester extends BaseModule {

    public void signOut(SignOutCallback callback) {
        Network.getInstance().getSignOutObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber("302", callback));
    }

    /**
     * Reads the reply of one request the way the other requesters do.
     */
    private Subscriber<ResponseBody> resultSubscriber(final String tag, final SignOutCallback callback) {
        return new Subscriber<ResponseBody>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(1L);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if ("1".equals(readBody(tag, responseBody))) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onError(Throwable t) {
                callback.onFailure();
            }

            @Override
            public void onComplete() {

            }
        };
    }

    public interface SignOutCallback {
        void onSuccess();

        void onFailure();
    }
}
