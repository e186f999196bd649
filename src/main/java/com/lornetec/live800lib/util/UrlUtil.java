package com.lornetec.live800lib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The query parameters of a link.
 */
public class UrlUtil {

    /**
     * Name to value for each parameter after "?", values as written (not URL-decoded). Null for a
     * null url; an empty map when there is no query.
     */
    public static Map<String, String> getUrlParams(String url) {
        if (url == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                params.put(pair, "");
            }
        }
        return params;
    }
}
