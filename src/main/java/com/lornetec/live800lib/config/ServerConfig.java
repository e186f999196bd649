/*
 * Keeps the server URL, app key and app secret in static fields backed by PrefsCache, and builds
 * endpoint URLs from the server URL. Each getter reads its field, falls back to the stored
 * preference when the field is null or empty, and throws a RuntimeException if both are empty.
 * Each setter writes the field and the preference together, so a value set once can be reloaded
 * into an emptied field. The URL getters append a fixed path to getServerUrl, so they throw the
 * same exception when no server URL is known.
 */
package com.lornetec.live800lib.config;

import android.text.TextUtils;

import com.lornetec.live800lib.util.PrefsCache;

public class ServerConfig {
    private static String serverUrl;
    private static String appKey;
    private static String appSecret;

    /**
     * The field is filled lazily. Once it is non-empty, preferences are not read again until the
     * field is set to null or empty.
     */
    public static String getServerUrl() {
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = PrefsCache.getInstance(AppContextHolder.prefsName).getString("server_url");
        }

        if (TextUtils.isEmpty(serverUrl)) {
            throw new RuntimeException("Please call LIVManager.getInstance().setServerUrl(String) method to init sdk.");
        }

        return serverUrl;
    }

    /**
     * setServerUrl2("") stores an empty value in the field and under "server_url", so the next
     * getServerUrl finds nothing and throws.
     */
    public static void setServerUrl2(String serverUrl) {
        ServerConfig.serverUrl = serverUrl;
        PrefsCache.getInstance(AppContextHolder.prefsName).put("server_url", serverUrl);
    }

    public static String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            appKey = PrefsCache.getInstance(AppContextHolder.prefsName).getString("app_key");
        }

        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("Please call LIVManager.getInstance().setAppKey(String) method to init sdk.");
        }

        return appKey;
    }

    public static void setAppKey2(String key) {
        appKey = key;
        PrefsCache.getInstance(AppContextHolder.prefsName).put("app_key", key);
    }

    public static String getAppSecret() {
        if (TextUtils.isEmpty(appSecret)) {
            appSecret = PrefsCache.getInstance(AppContextHolder.prefsName).getString("app_secret");
        }

        if (TextUtils.isEmpty(appSecret)) {
            throw new RuntimeException("cannot find appSecret.");
        }

        return appSecret;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret;
        PrefsCache.getInstance(AppContextHolder.prefsName).put("app_secret", secret);
    }

    public static String getInitInfoUrl() {

        if (getServerUrl() == null || getServerUrl().length() <= 0) {
            throw new RuntimeException("serverUrl is null");
        }

        // For a server URL S this returns S followed by "/init/getInfo". The URL getters below
        // follow the same pattern with their own paths.
        return getServerUrl() + "/init/getInfo";

    }

    public static String getSendRobotMsgUrl() {

        if (getServerUrl() == null || getServerUrl().length() <= 0) {
            throw new RuntimeException("serverUrl is null");
        }

        return getServerUrl() + "/robot/sendMsg";

    }

    public static String getEvaluateUrl() {
        if (getServerUrl() == null || getServerUrl().length() <= 0) {
            throw new RuntimeException("serverUrl is null");
        }
        return getServerUrl() + "/robot/evaluate";
    }

    public static String getPredictionUrl() {
        if (getServerUrl() == null || getServerUrl().length() <= 0) {
            throw new RuntimeException("serverUrl is null");
        }
        return getServerUrl() + "/robot/prediction";
    }

    public static String getOperatorSendMsgUrl(){
        if(getServerUrl() == null || getServerUrl().length() <=0){
            throw new RuntimeException("serverUrl is null");
        }
        return getServerUrl()+"/operator/sendMsg";
    }

    public static String getOperatorGetMsgUrl(){
        if(getServerUrl() == null || getServerUrl().length() <=0){
            throw new RuntimeException("serverUrl is null");
        }
        return getServerUrl()+"/operator/getMsg";
    }


}
