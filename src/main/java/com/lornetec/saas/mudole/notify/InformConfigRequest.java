/*
 * Downloads or uploads the prompt settings over the network and reports the outcome through a
 * ResultCallback. requestConfig starts the call on the IO scheduler and delivers the response on
 * the main thread. It then either checks the upload reply or hands the download body to
 * InformConfigParser, which stores the parsed statuses. download is the fire-and-forget form and
 * ignores the result.
 */
package com.lornetec.saas.mudole.notify;

import android.text.TextUtils;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.mudole.BaseModule;
import com.lornetec.saas.request.Network;
import com.lornetec.saas.request.api.cmd379_notification_config.InformConfigApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * desc: 上传或下载提示音/振动配置
 */
public class InformConfigRequest extends BaseModule {

    public void download(String companyCode) {
        // A download sends no custom brief, and both callback methods are empty, so success and
        // failure go unreported here.
        requestConfig(InformConfigApi.Type.DOWNLOAD, companyCode, null, new ResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
    }

    public void requestConfig(final InformConfigApi.Type type,
                              String companyCode,
                              String customBrief,
                              final ResultCallback callback) {

        // A null or empty company code fails at once, on the caller's thread, and no request is
        // made. The callback must therefore be non-null even on this path.
        if (TextUtils.isEmpty(companyCode)) {
            callback.onFailure();
            return;
        }

        Network.getInstance().getNotificationConfigFlowable(type, companyCode, customBrief)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    // The flowable emits nothing until an item is requested. Asking for exactly
                    // one item matches the single response body handled below.
                    @Override
                    public void onSubscribe(Subscription s) {
                        // 触发请求
                        s.request(1);
                    }

                    @Override
                    public void onNext(ResponseBody data) {
                        // Runs on the main thread because of observeOn, so the parser's writes to
                        // InformManager happen there too.
                        handleBody(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleBody(ResponseBody responseBody) {
                        String result;
                        try {
                            result = responseBody.string();
                        } catch (IOException e) {
                            LogFacade.postException(e);
                            callback.onFailure();
                            return;
                        }

                        // An upload succeeds only when the reply text is exactly "1". A download
                        // succeeds only when parseConfig accepted and stored all five statuses.
                        // Any other type throws from onNext instead of calling the callback.
                        if (InformConfigApi.Type.UPLOAD == type) {
                            if ("1".equals(result)) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        } else if (InformConfigApi.Type.DOWNLOAD == type) {
                            if (InformConfigParser.parseConfig(result)) {
                                callback.onSuccess();
                            } else {
                                callback.onFailure();
                            }
                        } else {
                            throw new IllegalArgumentException("unknown request type.");
                        }
                    }
                });
    }

}
