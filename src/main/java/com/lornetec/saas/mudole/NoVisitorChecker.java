package com.lornetec.saas.mudole;

import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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

    public interface NoVisitorCallback extends ResultCallback {
    }
}
