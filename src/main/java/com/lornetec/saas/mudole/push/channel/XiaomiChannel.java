/*
 * Registers with Xiaomi push, but only from the app's main process. Any registration id already
 * known is reported to PushManager under PushChannel.XIAO_MI; ids that arrive later come through
 * MiPushReceiver.onReceiveRegisterResult.
 */
package com.lornetec.saas.mudole.push.channel;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.lornetec.saas.mudole.push.PushChannel;
import com.lornetec.saas.mudole.push.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 小米推送
 */
public class XiaomiChannel extends PushProvider {

    private void prepare(Context context) {

    }

    @Override
    public void initialize(Context context) {
        // Other processes return here, so registration runs only in the main process.
        if (!isMainProcess(context)) {
            return;
        }
        final String mAppId = "YOUR_MI_APP_ID";
        final String mAppKey = "YOUR_MI_APP_KEY";
        MiPushClient.registerPush(context, mAppId, mAppKey);
        //初始化配置
        prepare(context);
        //mipush推送信息
        String token = MiPushClient.getRegId(context);
        // getRegId can be empty right after registerPush because registration finishes
        // asynchronously; that case is left to the receiver.
        if (!TextUtils.isEmpty(token)){
            PushManager.getTokenState().onToken(PushChannel.XIAO_MI, token);
        }
    }

    /**
     * Matches this pid against the application's declared process name. When the ActivityManager
     * or its process list is unavailable, it assumes the main process rather than skipping
     * registration.
     */
    private boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null) {
            return true;
        }
        String mainProcessName = context.getApplicationInfo().processName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
