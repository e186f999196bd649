/*
 * Receives callbacks from the push SDK and mostly turns each result code into a log line, sent to
 * Logcat and, for registration, unregistration and text messages, also to LogFacade. Text messages
 * are the only callback with a further effect. When App.isForeground is false, showNotification
 * posts a system notification from the message title and content. Its sound and vibration come
 * from the stored Setting, and tapping it opens MainActivity with the extra TAG set to push.
 */
package com.lornetec.saas.receive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.lornetec.saas.R;
import com.lornetec.saas.activity.App;
import com.lornetec.saas.activity.MainActivity;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.base.log.LogFacade;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */

public class XGMessageReceiver extends XGPushBaseReceiver {

    /**
     * Looked up again from the context on every showNotification call and not read anywhere before
     * that.
     */
    private NotificationManager notificationManager = null;
    /**
     * Static, so the count is shared by every receiver instance; it rises by one after each notify
     * call that does not throw and appears only in the debug log.
     */
    private static int notificationId = 1;
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action type 0 means the notification was opened and 2 that it was cleared; any other
        // type leaves text empty, so an empty line is logged.
        if (message.getActionType() == 0L) {
            // 通知在通知栏被点击
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            // 通知被清除
            text = "通知被清除 :" + message;
        }

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Custom content is optional JSON whose key entry is only logged; malformed JSON is caught
        // and printed so the click log below still runs.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d("TPushReceiver",text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d("TPushReceiver",text);
        LogFacade.log("信鸽反注册成功",text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 is success; for tag vip the text is the quoted name followed by the success
        // words, otherwise the error code is appended.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver",text);
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d("TPushReceiver",text);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
        if (context == null || notifiShowedRlt == null) {
            return;
        }
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Error code 0 means registration succeeded; in both cases the text starts with the result
        // object's string form.
        if (errorCode == 0) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d("TPushReceiver",text);
        LogFacade.log("信鸽注册",text);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        // 获取自定义key-value
        int value = 0;
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                if (!obj.isNull("messageType")) {
                    value = obj.getInt("messageType");

                    Log.d("TPushReceiver", "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("TPushReceiver", text);
        LogFacade.log("信鸽收到推送消息",text);
        // 应用在后台时弹出通知
        if(!App.isForeground){
            LogFacade.log("信鸽当前页面处于后台状态",text);
            showNotification(context, message.getTitle(),message.getContent());
        }
        Log.d("TAG", message.getTitle()+message.getContent() +value);
    }

    private void showNotification(Context context, String title, String content) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below API 21 a toast is shown first, but the notification is still built and posted.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(context, "此类通知在Android 5.0以上版本才会有横幅有效！", Toast.LENGTH_SHORT).show();
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context);

        // 设置通知标题
        builder.setContentTitle(title);
        // 设置通知内容
        builder.setContentText(content);
        // 设置滚动条提示
        builder.setTicker("你有一条新消息");
        // 设置自动关闭
        builder.setAutoCancel(true);
        // 默认闪灯，按设置加上声音或震动
        int defaults = Notification.DEFAULT_LIGHTS;
        // Lights are always on, and sound and vibration are OR-ed in from the Setting, read fresh
        // on each call. Sound on and vibration off gives DEFAULT_LIGHTS | DEFAULT_SOUND; a null
        // Setting leaves lights only.
        Setting setting = DatabaseManager.getInstance().getSettingModule().getSetting();
        if (setting != null) {
            if (setting.getIsSoundAlert()) {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (setting.getIsQuakeAlert()) {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
        }
        builder.setDefaults(defaults);
        // 设置通知的小图标
        builder.setSmallIcon(R.drawable.logo_msg);
        // 设置通知的大图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_msg));
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("TAG", "push");
        // Every notification uses request code 1, flags 0 and the same TAG=push extra, so tapping
        // any of them opens MainActivity the same way.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, 0);
        builder.setContentIntent(contentIntent);
        builder.setPriority(Notification.PRIORITY_HIGH);//设置该通知优先级
        Notification notification1 = builder.build();
        try {
            Log.d("TAG", "count:" + notificationId);
            // Every notification is posted under id 1, so a new one replaces the previous one
            // instead of stacking; an exception from notify is caught and its stack trace sent to
            // LogFacade.
            notificationManager.notify(1, notification1);
            notificationId++;
        } catch (Exception ex) {
            ex.printStackTrace();
            LogFacade.log("信鸽弹窗出现了异常",Log.getStackTraceString(ex));
        }
    }
}
