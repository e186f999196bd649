/*
 * Runs the polling loop that receives server messages. startConnect sends one request, parses the
 * XML reply into messages, posts each one on the RxBus, and then schedules the next request after
 * a timeout, which calls startConnect again. Connection state is shared across requests through
 * isRunning, subscription, retryDisposable and retryCount. stopConnect clears isRunning so that no
 * further retry is scheduled. Failures raise retryCount and post ConnectMessage codes, and the
 * first handled reply after any failure posts code 0. One instance is shared through getInstance.
 */
package com.lornetec.saas.mudole;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.activity.App;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.bean.message.event.ConnectMessage;
import com.lornetec.saas.request.Network;
import com.lornetec.saas.test.RecentMessages;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.xml.XmlParse;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.BaseXmlMessage;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscription;

import retrofit2.HttpException;
import retrofit2.Response;

public class ConnectModule extends BaseModule {

    /**
     * False after stopConnect; handleErrorCode and scheduleRetry check it, so nothing is posted or
     * scheduled once polling is stopped.
     */
    private boolean isRunning;
    private final XmlParse xmlParser = new XmlParse();
    /**
     * Subscription of the request in flight, kept so stopConnect can cancel it.
     */
    private Subscription subscription;
    private Disposable retryDisposable;
    /**
     * Count of consecutive failed attempts. notifyConnected resets it to 0 on the next reply that
     * passes the URL check.
     */
    private int retryCount = 0;

    private static class InstanceHolder {
        private static final ConnectModule instance = new ConnectModule();
    }

    private ConnectModule() {
    }

    public void startConnect(String lastMessageTime) {
        // Cancels any in-flight request and pending timer so only one poll runs. stopConnect also
        // sets isRunning to false, so the flag is turned back on right after.
        stopConnect();
        isRunning = true;

        // appState is sent with the request: 1 while App reports any activity, else 0.
        // ServerConfig.isConfigurable forces it to 1.
        int appState;
        if (App.getActivityCount() > 0) {
            appState = 1;
        } else {
            appState = 0;
        }

        if (ServerConfig.isConfigurable()) {
            appState = 1;
        }
        Network.getInstance()
                .getReceiveMessageObservable(Long.toString(System.currentTimeMillis()), lastMessageTime, appState)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onBackpressureBuffer()
                .subscribe(new FlowableSubscriber<Response<ResponseBody>>() {
                    // Per-request flag, set when a 502 or 400 was already passed to
                    // handleErrorCode. That method schedules its own retry for 502 and none for
                    // 400, so onComplete must not schedule another.
                    private boolean errorHandled;

                    @Override
                    public void onSubscribe(@NonNull Subscription s) {
                        subscription = s;
                        // Only one Response is requested; each poll is one HTTP call.
                        s.request(1);
                    }

                    @Override
                    public void onNext(@NonNull Response<ResponseBody> response) {

                        // The stream emits the Retrofit Response itself, so HTTP error codes
                        // arrive here rather than in onError. Only 502 and 400 take the error
                        // path; any other code goes on to parsing.
                        if (502 == response.code() || 400 == response.code()) {
                            errorHandled = true;
                            handleErrorCode(response.code());
                        } else {
                            // A reply without a raw request URL is logged and dropped before
                            // notifyConnected and parsing; onComplete still schedules the next
                            // poll.
                            if (response.raw() == null || response.raw().request() == null || response.raw().request().url() == null) {
                                LogFacade.log("ConnectModule", "cmd=303 http_code=" + response.code() + " response.raw()=null");
                                LogFacade.postException(new Exception("cmd=303 response=null"));
                                return;
                            }
                            String realUrl = response.raw().request().url().toString();
                            boolean isFollowRedirect = false;
                            // A final URL that does not start with the configured server URL plus
                            // the cmd=303 path means OkHttp followed a redirect. The flag only
                            // changes logging and the exception text if parsing fails.
                            if (!realUrl.startsWith(ServerConfig.getServerUrl() + "OperatorServer?cmd=303")) {
                                LogFacade.log("ConnectModule", "http_code=" + response.code() + ",cmd=303 is follow redirects,redirect url=" + realUrl);
                                LogFacade.log("ConnectModule", "cmd=303 header=" + response.raw().headers().toString());
                                isFollowRedirect = true;
                            }
                            // Called before parsing, so any reply that gets this far resets the
                            // failure count, even if its body is empty or unparseable.
                            notifyConnected();
                            ArrayList<BaseXmlMessage> messageArrayList = parseResponse(response.body(), isFollowRedirect);
                            if (messageArrayList != null) {
                                dispatchMessages(messageArrayList);
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // nowState stays 0 for errors that are not HttpException. 0 is not 400, so
                        // such errors take the counting retry path in handleErrorCode.
                        int nowState = 0;
                        if (throwable instanceof HttpException) {
                            nowState = ((HttpException) throwable).response().code();
                            Log.d("ConnectModule", "303:连接失败当前的状态码为:" + nowState + throwable.getLocalizedMessage());
                        } else {
                            Log.d("ConnectModule", "303:连接失败" + throwable.getLocalizedMessage());
                        }
                        handleErrorCode(nowState);
                    }

                    @Override
                    public void onComplete() {
                        // Schedules the next poll after each completed request whose error code
                        // was not already handled by handleErrorCode.
                        if (!errorHandled) {
                            scheduleRetry();
                        }
                    }
                });
    }

    private void dispatchMessages(ArrayList<BaseXmlMessage> baseXmlMessages) {
        if (baseXmlMessages == null || baseXmlMessages.size() == 0) {
            return;
        }
        for (int i = 0; i < baseXmlMessages.size(); i++) {
            BaseXmlMessage baseXmlMessage = baseXmlMessages.get(i);
            // Null entries are skipped. Each message is posted on its own in list order, and
            // subscribers pick the ones they want by class.
            if (baseXmlMessage != null) {
                RxBus.getInstance().post(baseXmlMessage);
            }
        }
    }

    private void notifyConnected() {
        // Posts code 0 only after at least one failure, so ordinary polls post nothing. For
        // example, with retryCount 2 the next good reply resets it to 0 and posts once.
        if (retryCount <= 0) {
            return;
        }
        retryCount = 0;
        ConnectMessage connectMessage = new ConnectMessage();
        connectMessage.setCode(0);
        RxBus.getInstance().post(connectMessage);
    }

    public void stopConnect() {
        isRunning = false;
        if (retryDisposable != null) {
            retryDisposable.dispose();
            retryDisposable = null;
        }
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
    }

    private void handleErrorCode(int errorCode) {
        if (!isRunning) {
            return;
        }
        ConnectMessage connectMessage = new ConnectMessage();
        // A 400 posts code 2 and returns without scheduling a retry, so polling stops here until
        // startConnect is called again.
        if (errorCode == 400) {
            connectMessage.setCode(2);
            RxBus.getInstance().post(connectMessage);
            return;
        }

        // Trace: the 1st and 2nd failures only schedule a retry. From the 3rd on, each failure
        // posts code 1 and still retries, because retryCount keeps growing past 3.
        retryCount++;
        if (retryCount >= 3) {
            connectMessage.setCode(1);
            RxBus.getInstance().post(connectMessage);
        } else {
            scheduleRetry();
            return;
        }

        scheduleRetry();
    }

    private void scheduleRetry() {
        if (isRunning) {
            // After ServerConfig.getTimeoutMillis, startConnect runs on the main thread with
            // ChatData's latest message time. Its stopConnect disposes this timer, so at most one
            // timer is pending per cycle.
            retryDisposable = Flowable.timer(ServerConfig.getTimeoutMillis(), TimeUnit.MILLISECONDS)
                    .onBackpressureBuffer()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            startConnect(ChatData.getInstance().getLastMessageTime());
                        }
                    });
        } else {
            // When not running, drops any pending timer and in-flight request, the same cleanup
            // stopConnect does.
            if (retryDisposable != null) {
                retryDisposable.dispose();
                retryDisposable = null;
            }
            if (subscription != null) {
                subscription.cancel();
                subscription = null;
            }
        }
    }

    @Nullable
    private ArrayList<BaseXmlMessage> parseResponse(@Nullable ResponseBody body, boolean isFollowRedirect) {
        // readTrimmedBody returns null for an empty or blank body. That value still goes to
        // RecentMessages before the emptiness check.
        String xmlStr = super.readTrimmedBody("303", body);
        RecentMessages.getInstance().addMessage(xmlStr);

        if (TextUtils.isEmpty(xmlStr) || TextUtils.isEmpty(xmlStr.trim())) {
            return null;
        }
        ArrayList<BaseXmlMessage> messageArrayList = xmlParser.fromList(xmlStr, BaseXmlMessage.class);
        // A null list from fromList is logged with the raw XML and reported with a message saying
        // whether a redirect was followed. The null is returned, so onNext dispatches nothing.
        if (messageArrayList == null) {
            LogFacade.log("ConnectModule", "xml=" + xmlStr);
            if (isFollowRedirect) {
                LogFacade.postException(new Exception("cmd=303 is follow redirects"));
            } else {
                LogFacade.postException(new Exception("cmd=303 response error"));
            }
        }

        return messageArrayList;
    }

    public static ConnectModule getInstance() {
        return InstanceHolder.instance;
    }
}
