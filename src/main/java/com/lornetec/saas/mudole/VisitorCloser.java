/*
 * Asks the server to close a visitor's chat and reports success or failure to a callback on the
 * main thread. A null visitor or account throws at once, before any request is made. Otherwise the
 * request runs on the io scheduler, and readBody with key "309" gives the result text.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class VisitorCloser extends BaseModule {

    public void closeVisitor(VisitorInfo visitorInfo, Account account, CloseCallback callback) {
        if (visitorInfo == null || account == null) {
            throw new RuntimeException("visitorID is null");
        }
        Network.getInstance().getCloseObservable(visitorInfo)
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
                        String msCodeNumber = "309";
                        String resultCloseResult = readBody(msCodeNumber, responseBody);
                        // An empty result, or anything but "1", is a failure; "1" alone is
                        // success.
                        if (TextUtils.isEmpty(resultCloseResult)) {
                            callback.onFailure();
                            return;
                        }
                        if (!"1".equals(resultCloseResult)) {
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


    public interface CloseCallback {
        void onSuccess();

        void onFailure();
    }
}
