// Stand-in for the Huawei HMS push library (not served by Maven Central): only the members the
// program calls. Nothing is pushed from outside.
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    /**
     * Switches receiving on; the stand-in keeps the switch in the app's preferences.
     */
    public void turnOnPush() {
        context.getSharedPreferences("hms_push", Context.MODE_PRIVATE).edit().putBoolean("on", true).apply();
    }
}
