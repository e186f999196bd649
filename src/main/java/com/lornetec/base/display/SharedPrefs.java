/*
 * Caches one wrapper per preferences file name, each backed by private-mode SharedPreferences from
 * the application context. getDefault and get both go through getInstance, which rejects an empty
 * name and creates the wrapper on the first request; later calls with the same name return the
 * cached object. Keys must be non-empty for both reads and writes, or a RuntimeException is
 * thrown.
 */
package com.lornetec.base.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * simple SharedPrefs Wrapper
 */
public class SharedPrefs {
    private static final Map<String, SharedPrefs> instances = new ConcurrentHashMap<>(1);
    private static final String PREFS_DEFAULT_NAME = "sp_data";

    private static Context getAppContext(){
        // ApplicationHelper must already hold the application context when the first wrapper is
        // created, because the constructor calls this.
        return ApplicationHelper.getApplicationContext();
    }
    private SharedPreferences preferences;

    private SharedPrefs(@NonNull String prefsName) {
        preferences = getAppContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static SharedPrefs getDefault() {
        return getInstance(PREFS_DEFAULT_NAME);
    }

    public static SharedPrefs get(@NonNull String prefsName) {
        return getInstance(prefsName);
    }

    @NonNull
    private static SharedPrefs getInstance(String prefsName) {
        if(TextUtils.isEmpty(prefsName)){
            throw new RuntimeException("name is empty");
        }
        // Nothing ever removes entries from the map, so each distinct name stays cached for the
        // life of the process.
        SharedPrefs result = instances.get(prefsName);
        if(result == null){
            result = new SharedPrefs(prefsName);
            instances.put(prefsName, result);
        }
        return result;
    }

    public boolean putString(String key, String val) {
        // Writes synchronously with commit, so the return value tells whether the write was
        // persisted.
        return putStringInternal(key, val, true);
    }

    private boolean putStringInternal(String key, String val, boolean isCommit){
        if(TextUtils.isEmpty(key)){
            throw new RuntimeException("key is empty.");
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, val);
        if (isCommit) {
            return editor.commit();
        } else {
            editor.apply();
            // apply gives no result, so this branch returns false even when the write will
            // succeed.
            return false;
        }
    }

    public String getString(String key, String defValue) {
        if(TextUtils.isEmpty(key)){
            throw new RuntimeException("key is empty.");
        }
        // Returns defValue when the key is absent.
        return preferences.getString(key, defValue);
    }
}
