/*
 * Asks the server whether a given visitor is chatting now and maps a reply of exactly "1" to
 * onSuccess. Every other outcome maps to onFailure. The request runs on the IO scheduler and the
 * callback runs on the Android main thread.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.saas.request.Network;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class ChattingStatusModule extends BaseModule implements ChattingApi.ChattingChecker {

    //检测是否正在聊天
    @Override
    public void checkNowChatting(String visitorId, final ResultCallback callback) {
        // A null or empty visitor id fails fast with a RuntimeException on the caller's thread,
        // before any request is sent.
        if(TextUtils.isEmpty(visitorId)){
            throw new RuntimeException("visitorID is null");
        }
        Network
                .getInstance()
                .getNowChattingObservable(visitorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // One item is requested because the call delivers a single reply.
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // "315" is only the tag readBody writes into its log lines. The result is
                        // null for a missing, unreadable or empty body.
                        String response = readBody("315", body);
                        if(TextUtils.isEmpty(response)){
                            //未获取数据
                            callback.onFailure();
                            return;
                        }
                        //1表示正在聊天
                        if("1".equals(response)){
                            callback.onSuccess();
                        }else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network errors also report onFailure, so "not chatting" and "check
                        // failed" look the same to the caller.
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
