/*
 * Posts the app's push notification, clears notifications, checks whether notifications are
 * allowed and opens the system screen to change that. buildNotification makes sure a
 * high-importance channel exists on API 26 and later and points a tap at the top activity, tagged
 * as a push. It passes the built notification to BadgeManager and posts it under one fixed id, so
 * each new call replaces the one already shown. openNotificationSettings tries a version-specific
 * settings screen, then the app details screen, and finally shows a toast.
 */
package com.lornetec.saas.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.widget.Toast;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.BaseActivity;
import com.lornetec.saas.activity.LogoActivity;

public class NotificationUtil {

    private static NotificationUtil INSTANCE = new NotificationUtil();

    private NotificationUtil() {
    }

    public static NotificationUtil getInstance() {
        return INSTANCE;
    }

    public Notification buildNotification(String title, String content) {
        Context context = ApplicationHelper.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id must match the one given to NotificationCompat.Builder below, because on
        // API 26 and later a notification is shown only in an existing channel.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            CharSequence name = context.getResources().getString(R.string.push_notification_channel_name_message);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("LIV_PUSH_NOTIFY_ID_MESSAGE", name, importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        Notification notification;
        // Tapping reopens whatever activity is on top, or LogoActivity when getTopActivityClass
        // returns null.
        Class<?> activityClass = BaseActivity.getTopActivityClass();
        if (activityClass == null) {
            activityClass = LogoActivity.class;
        }
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("TAG", "push");
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
        // finishes those above it, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi;
        int reqCode = 1;
        // Because the request code is fixed, CANCEL_CURRENT cancels the PendingIntent from the
        // previous call and issues a new one that carries this intent.
        pi = PendingIntent.getActivity(context, reqCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "LIV_PUSH_NOTIFY_ID_MESSAGE");
        builder.setContentTitle(title)
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.logo_msg)
                .setContentText(content)
                .setTicker(title)
                .setGroup("LIV_PUSH_NOTIFY_GROUP_KEY")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH);
        notification = builder.build();
        BadgeManager.getInstance().increaseBadge(notification);
        // Auto-cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        if (null != notificationManager) {
            // 使用固定的id，清空通知时调用cancelAll
            int id = 193678;
            notificationManager.notify(id, notification);
        }
        return notification;
    }

    public void cancelAll() {
        NotificationManager notificationManager = (NotificationManager) ApplicationHelper.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        // Removes every notification this app posted, not only the one with the fixed id.
        notificationManager.cancelAll();
    }

    private static Context getAppContext() {
        return ApplicationHelper.getApplicationContext();
    }

    /**
     * 判断通知权限是打开还是关闭
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean areNotificationsEnabled() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getAppContext());
        // This reads the app-level switch; a single disabled channel on API 26 and later does not
        // make it false.
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * 跳转通知设置页面
     */
    public void openNotificationSettings() {
        //跳转应用通知设置页面
        try {
            Intent localIntent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getAppContext().getPackageName());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                localIntent.putExtra("app_package", getAppContext().getPackageName());
                localIntent.putExtra("app_uid", getAppContext().getApplicationInfo().uid);
            } else {
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + getAppContext().getPackageName()));
            }
            // Required because the activity is started from the application context.
            localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppContext().startActivity(localIntent);
        } catch (Exception e) {
            // Falls back to the app details screen when the first screen cannot be opened, for
            // example when no activity handles its action.
            try {
                // 跳转至应用详情
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                localIntent.setData(Uri.parse("package:" + getAppContext().getPackageName()));
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getAppContext().startActivity(localIntent);
            } catch (Exception e1) {
                LogFacade.log("NotificationUtil", "open notification settings page failed.");
                LogFacade.postException(e1);
                // As a last resort, asks the user to enable notifications manually.
                Toast.makeText(getAppContext(), getAppContext()
                        .getString(R.string.enable_notification_permission_manually), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
