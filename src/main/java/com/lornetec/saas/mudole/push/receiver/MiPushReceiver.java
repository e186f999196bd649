/*
 * Receives Xiaomi push callbacks, and only onReceiveRegisterResult passes anything on. A
 * successful register result reports the registration id through onToken under
 * PushChannel.XIAO_MI. An empty id or a non-zero result code goes to onError instead.
 * onCommandResult logs failed commands and otherwise only reads the command and its first two
 * arguments; the three message callbacks do nothing.
 */
package com.lornetec.saas.mudole.push.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lornetec.saas.mudole.push.PushChannel;
import com.lornetec.saas.mudole.push.PushManager;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送 接收类
 */
public class MiPushReceiver extends PushMessageReceiver {

    /**
     * 接收服务器发送的透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    /**
     * 接收服务器推送的通知消息
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    /**
     * 通知消息被点击的回调
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    /**
     * 命令执行结果的回调
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Any non-zero result code is logged and returns here, so the branches below see only
        // successful commands.
        if (message.getResultCode() != 0L) {
            Log.e("MiPushReceiver", "onCommandResult_ErrorCode=" + message.getResultCode());
            return;
        }
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list yields null instead of throwing; for example, a list with
        // one value sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                //小米推送注册成功
            } else {
                //小米推送注册失败
            }
        } else if ("set-alias".equals(command)) {

        } else if ("unset-alias".equals(command)) {

        } else if ("subscribe-topic".equals(command)) {

        } else if ("unsubscibe-topic".equals(command)) {

        } else if ("accept-time".equals(command)) {

        }
    }

    /**
     * 向服务器发送注册id的回调
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Results for commands other than register are ignored in this callback.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // The first command argument carries the registration id.
                String regId = arguments.get(0);
                if (TextUtils.isEmpty(regId)) {
                    //获取注册token回调,但token为空
                    PushManager.getTokenState().onError(PushChannel.XIAO_MI, new Exception("MiPush register error token is empty."));
                    return;
                }
                PushManager.getTokenState().onToken(PushChannel.XIAO_MI, regId);
            } else {
                //获取注册返回码失败
                String failInfo = String.format("Mipush register failed,error code=%s,reason=%s",
                        message.getResultCode(), message.getReason());
                PushManager.getTokenState().onError(PushChannel.XIAO_MI, new Exception(failInfo));
            }
        }
    }
}
