/*
 * Receives HMS push callbacks and forwards token results to PushManager.getTokenState() for
 * PushChannel.HUA_WEI; incoming messages are ignored.
 */
package com.lornetec.saas.mudole.push.receiver;

import android.text.TextUtils;

import com.lornetec.saas.mudole.push.PushChannel;
import com.lornetec.saas.mudole.push.PushManager;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * 华为推送 接收类
 */
public class HWPushReceiver extends HmsMessageService {

    @Override
    public void onNewToken(String s) {
        // Null and empty tokens both count as errors here, unlike HuaweiChannel.requestToken,
        // which drops an empty token silently.
        if (TextUtils.isEmpty(s)) {
            //返回token为空的回调，属于错误回调
            PushManager.getTokenState().onError(PushChannel.HUA_WEI, new Exception("HWPush register error onNewToken callback empty."));
            return;
        }
        PushManager.getTokenState().onToken(PushChannel.HUA_WEI, s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Wraps the HMS exception as the cause so the original error stays reachable.
     */
    @Override
    public void onTokenError(Exception e) {
        // register token fail
        PushManager.getTokenState().onError(PushChannel.HUA_WEI, new Exception("HWPush register token error.", e));
    }
}
