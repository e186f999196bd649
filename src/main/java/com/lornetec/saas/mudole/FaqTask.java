/*
 * Chains up to three requests and reports one overall outcome to a FaqCallback on the main thread.
 * The first request sends companyId with "2"; only a reply of "1" leads to the request for linkId,
 * and anything else throws, turning the chain into an error. When isRequestLink is true, a links
 * reply of "1" leads to a further request that sends faqId with "1". The last reply in the chain
 * is judged by handleResponse, and any error along the way calls onFailure.
 */
package com.lornetec.saas.mudole;

import android.text.TextUtils;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.request.Network;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 常用语请求
 */
public class FaqTask extends BaseModule {
    public interface FaqCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * The chain built here is subscribed in exactly one of the two branches below. isRequestLink
     * decides whether the final reply judged is the links reply or the reply to the faqId request.
     */
    public void requestFaq(String companyId, final String linkId, final String faqId, final boolean isRequestLink, final FaqCallback callback) {
        // build request
        Flowable<ResponseBody> flowable = Network.getInstance().getFaqObservable(companyId, "2")
                .onBackpressureBuffer()
                .flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
                    @Override
                    public Publisher<ResponseBody> apply(@NonNull ResponseBody responseBody) throws Exception {
                        // Starts empty so that an IOException while reading, which is only logged,
                        // still falls through to the check below and fails the chain.
                        String body = "";
                        try {
                            body = responseBody.string();
                        } catch (IOException e) {
                            LogFacade.postException(e);
                        }
                        // Only an exact "1" continues. The thrown RuntimeException reaches onError
                        // of the attached subscriber, so the callback gets onFailure and no later
                        // request is made.
                        if ("1".equals(body)) {
                            // execute the request for the common links
                            return Network.getInstance().getLinksObservable(linkId);
                        } else {
                            throw new RuntimeException("更新公司常用语失败,导致整体失败");
                        }
                    }
                });

        if (isRequestLink) {
            flowable.flatMap(new Function<ResponseBody, Publisher<ResponseBody>>() {
                @Override
                public Publisher<ResponseBody> apply(@NonNull ResponseBody responseBody) throws Exception {
                    // Unlike the first stage, a read failure here is not caught. The IOException
                    // leaves apply, which is declared to throw, and arrives at onError.
                    final String body = responseBody.string();
                    if ("1".equals(body)) {
                        // execute request for faq information
                        return Network.getInstance().getFaqObservable(faqId, "1");
                    } else {
                        throw new RuntimeException("常用链接失败，导致整体失败");
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onSubscribe(Subscription s) {
                            // Requests without limit, so every item the chain emits is passed to
                            // handleResponse, and each item calls the callback once.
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

                        // Reads the final body with the tag "320". Only "1" reports success; an
                        // empty result or any other text reports failure.
                        public void handleResponse(ResponseBody response) {
                            String body = readBody("320", response);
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
        } else {
            // Without the third request, the body judged here is the reply to the linkId request,
            // read with the same "320" tag as the other branch.
            flowable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onSubscribe(Subscription s) {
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

                        public void handleResponse(ResponseBody response) {
                            String body = readBody("320", response);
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
    }
}
