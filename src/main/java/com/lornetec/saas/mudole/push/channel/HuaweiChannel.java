/*
 * Gets a Huawei push token and hands it to PushManager. initialize keeps the application context
 * and registers a one-shot activity lifecycle callback. When the next activity is created, that
 * callback calls requestToken and unregisters itself. requestToken turns push on, fetches the
 * token in the background and reports it, or an ApiException, to PushManager.getTokenState() under
 * PushChannel.HUA_WEI.
 */
package com.lornetec.saas.mudole.push.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.base.display.ThreadUtils;
import com.lornetec.saas.mudole.push.PushChannel;
import com.lornetec.saas.mudole.push.PushManager;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

/**
 * 华为推送
 */
public class HuaweiChannel extends PushProvider {

    /**
     * Static so the anonymous callback can unregister itself from the same Application; a later
     * initialize call overwrites it.
     */
    private static Application application;

    @Override
    public void initialize(Context context) {
        application = (Application) context.getApplicationContext();
        // Only activities created after this registration trigger the callback, so if an activity
        // already exists the token waits for the next one.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                requestToken(activity);
                // 取消注册，避免重复操作
                application.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public void requestToken(final Activity activity){
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    HmsMessaging.getInstance(activity).turnOnPush();
                    String appId = com.huawei.agconnect.a.a_2.a(activity).a("client/app_id");
                    // getToken blocks, which is why the work runs inside the background runnable.
                    String token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                    // An empty token is dropped here without onError; HWPushReceiver.onNewToken
                    // reports a token that HMS delivers later.
                    if (!TextUtils.isEmpty(token)){
                        PushManager.getTokenState().onToken(PushChannel.HUA_WEI, token);
                    }
                } catch (ApiException e) {
                    // Only ApiException reaches onError; other exceptions escape the runnable.
                    PushManager.getTokenState().onError(PushChannel.HUA_WEI,  e);
                }
            }
        });
    }
}
