// Stand-in for the Xiaomi MiPush library (not served by Maven Central): registering makes a
// registration id for the app, kept in the app's preferences; nothing is pushed from outside.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        if (prefs.getString("regId", null) == null) {
            prefs.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    /**
     * The registration id, "" before registerPush.
     */
    public static String getRegId(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", "");
    }
}
