package com.lornetec.saas.app;

import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;

/**
 * Process-wide holder of the session cookie store. Network's cookie jar writes into this map and
 * ChatData hands out the same map (getCookieStore), so the raw uploads see the cookies the jar
 * kept. The map is final and only ever cleared in place.
 */
public class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();

    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public HashMap<String, List<Cookie>> getCookieStore() {
        return cookieStore;
    }
}
