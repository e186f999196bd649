package com.lornetec.saas.mudole;

import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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

    public interface SignOutCallback extends ResultCallback {
    }
}
