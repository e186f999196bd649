/*
 * Sends two dialogue-transfer requests and reports the outcome to a TransitCallback on the main
 * thread. requestTransit transfers to an accepting company and user, taking the sender's company
 * from the current account; requestAgreeAndRefuseTransit answers a transfer for a conversation.
 * Each request runs on the io scheduler with a back-pressure buffer and asks for one response.
 * Only a body of exactly "1" counts as success; stream errors, empty bodies and other text all
 * call onFailure.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.request.Network;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class TransitTask extends BaseModule {
    public interface TransitCallback {
        void onSuccess();

        void onFailure();
    }

    public void requestTransit(String acceptCompanyId, String acceptId, String acceptUsername, String transferType, final TransitCallback callback) {
        // ChatData must hold an account. If getAccount returns null, getCompanyId throws
        // NullPointerException here, and neither a request nor a callback happens.
        Account account = ChatData.getInstance().getAccount();
        // execute request
        Network.getInstance().getTransitDialogueObservable(account.getCompanyId(), acceptCompanyId, acceptId, acceptUsername, transferType)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // One response is expected, so one item is requested; onBackpressureBuffer
                        // above holds anything that arrives before demand.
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

                    public void handleResponse(ResponseBody response) {
                        // Read with the tag "311". For example, "1" calls onSuccess, while "" or
                        // "0" calls onFailure.
                        String body = readBody("311", response);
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

    /**
     * The last argument to the network call is always an empty string; key, conversationId and
     * both company ids are passed unchecked.
     */
    public void requestAgreeAndRefuseTransit(String key, String conversationId, String companyId, String transferCompanyId, final TransitCallback callback) {
        // execute request
        Network.getInstance().getAgreeAndRefuseTransitObservable(key, conversationId, companyId, transferCompanyId, "")
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        handleResponse(responseBody);
                    }

                    public void handleResponse(ResponseBody response) {
                        // Read with the tag "312". Only a body of "1" reaches onSuccess; every
                        // other path calls onFailure.
                        String body = readBody("312", response);
                        if (TextUtils.isEmpty(body)) {
                            callback.onFailure();
                            return;
                        }
                        if ("1".equals(body)) {
                            if ("1".equals(body)) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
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
                });
    }
}
