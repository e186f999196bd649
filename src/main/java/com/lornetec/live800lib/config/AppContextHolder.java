package com.lornetec.live800lib.config;

/**
 * Name of the SDK's SharedPreferences file (server url, app key and secret, poll times).
 */
public class AppContextHolder {
    public static final String prefsName = "live800sdk_config";
}
