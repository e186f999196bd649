/*
 * Wraps one private SharedPreferences file per name and caches a PrefsCache per name in a static
 * map, so repeated getInstance calls with the same name reuse it. String values are written
 * synchronously with commit and read with an optional default, and an empty key or name throws
 * IllegalArgumentException. The preferences come from the application context held by ChatData,
 * which must be non-null before the first instance for a name is made.
 */
package com.lornetec.live800lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.live800lib.session.ChatData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrefsCache {
    private static final Map<String, PrefsCache> INSTANCES = new ConcurrentHashMap<>(1);
    private SharedPreferences prefs;

    private PrefsCache(@NonNull String name) {
        prefs = getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static Context getAppContext() {
        return ChatData.getInstance().getAppContext();
    }

    public static PrefsCache getInstance(@NonNull String name) {
        return getOrCreate(name);
    }

    // 异步写入（apply）时总是返回 false
    private boolean putValue(String key, String value, boolean commit) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key is empty.");
        }

        final SharedPreferences.Editor editor = prefs.edit();
    
        editor.putString(key, value);

        // commit blocks until the value is written and returns whether it succeeded, and put
        // always takes this path.
        if (commit) return editor.commit();

        editor.apply();
        return false;
    }

    @NonNull
    private static PrefsCache getOrCreate(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("name is empty");
        }

        PrefsCache cache = INSTANCES.get(name);
    
        if (cache == null) {
            cache = new PrefsCache(name);
            INSTANCES.put(name, cache);
        }
    
        return cache;
    }
    
    public boolean put(String key, String value) {
        return putValue(key, value, true);
    }

    public String getString(String key) {
        // A key that was never stored returns null.
        return getStringOrDefault(key, null);
    }
    
    public String getStringOrDefault(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key is empty.");
        }

        return prefs.getString(key, defaultValue);
    }

}
