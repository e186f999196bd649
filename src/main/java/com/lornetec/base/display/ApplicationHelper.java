/*
 * Static helpers built around one application Context, which must be stored through
 * setApplicationContext first. Every method that needs a Context reads it through
 * getApplicationContext, and that method throws until a context has been stored. On top of it the
 * helpers read package and version names, query and wake the screen, report the lock-screen state
 * and default-locale language, and open this app's system details page. When a system service
 * comes back null, the helpers fall back to fixed answers instead of failing.
 */
package com.lornetec.base.display;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import java.util.Locale;

/**
 * 屏幕/锁屏相关的帮助类
 */
public class ApplicationHelper {
    /**
     * Held statically for the life of the process, so whatever Context is stored here stays
     * reachable until it is replaced.
     */
    private static Context appContext;

    public static void setApplicationContext(Context applicationContext) {
        Preconditions.checkNotNull("applicationContext is null.", applicationContext);
        ApplicationHelper.appContext = applicationContext;
    }

    public static Context getApplicationContext() {
        if (appContext == null) {
            throw new RuntimeException("Please call setApplicationContext method on onCreate method of Application.");
        }
        return appContext;
    }

    public static String getString(@StringRes int resourceId) {
        return getApplicationContext().getString(resourceId);
    }

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Mixes two contexts: the package name comes from the argument, but the PackageManager
        // comes from the stored application context. Any exception, including the one from a
        // missing stored context or a null argument, yields an empty string.
        try {
            return getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取版本名称
     *
     * @return 版本名称
     */
    public static String getVersionName() {
        Context context = getApplicationContext();
        if (context != null) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public static String getPackageName() {
        Context context = getApplicationContext();
        if (context != null) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * 判断屏幕是否点亮
     */
    public static boolean isScreenOn() {
        PowerManager pm = ((PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE));
        // Without a PowerManager the screen is assumed to be on.
        if (pm == null) return true;
        // From API 20, isInteractive replaces the deprecated isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return pm.isInteractive();
        } else {
            return pm.isScreenOn();
        }
    }

    /**
     * 判断是否处于锁屏状态
     */
    public static boolean isKeyguardLocked() {
        KeyguardManager km = ((KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE));
        // A missing KeyguardManager is treated as not locked.
        if (km == null) return false;
        return km.inKeyguardRestrictedInputMode();
    }

    /**
     * 唤醒屏幕
     */
    public static void wakeUpScreen() {
        PowerManager pm = ((PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE));
        if (pm == null) return;
        // Acts only when the screen is off. Both locks are acquired with a 2000 ms timeout and
        // release themselves, so nothing here calls release. The first lock forces the screen on,
        // and through ON_AFTER_RELEASE it resets the user-activity timer when it lapses. The
        // second lock keeps the CPU running for the same window.
        if (!isScreenOn()) {
            PowerManager.WakeLock l = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ON_AFTER_RELEASE, "MyLock");
            l.acquire(2000);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            wl.acquire(2000);
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isEnglish() {
        // Compares only the ISO language code, so any region, e.g. en_GB or en_US, counts as
        // English.
        return "en".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    public static boolean isChinese() {
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    /**
     * 打开应用设置
     */
    public static void openAppSettings(@NonNull Activity activity, int requestCode) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a package: URI naming this app, so the settings screen opens on the app's own
        // details page. The outcome comes back to the activity's onActivityResult under
        // requestCode.
        i.setData(Uri.fromParts("package", getPackageName(), null));
        activity.startActivityForResult(i, requestCode);
    }
}
