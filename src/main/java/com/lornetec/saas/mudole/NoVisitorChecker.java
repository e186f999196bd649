package com.lornetec.saas.mudole;

import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Sends the "1"/"0" flag of cmd=365. Only a body of exactly "1" counts as success; the result is reported on the main thread.
 */
public class NoVisitorChecker extends BaseModule {

    public void checkNoVisitor(String status, NoVisitorCallback callback) {
        Network.getInstance().getNoVisitorObservable(status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultSubscriber("365", callback));
    }

    /**
     * Reads the reply of one request the way the other requesters do.
     */
    private Subscriber<ResponseBody> resultSubscriber(final String tag, final NoVisitorCallback callback) {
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

    public interface NoVisitorCallback {
        void onSuccess();

        void onFailure();
    }
}
