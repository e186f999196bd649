/*
 * Counts emoticon uses per visitor and, when reporting, writes that visitor's counts into a JSON
 * object, passes its text to upload and drops them. A single shared instance is created when the
 * class loads. increment and report are synchronized, so an instance's CountStore maps are touched
 * by one thread at a time. For example, two increments of "[--smile--]" for one visitor report
 * {"[--smile--]":2}.
 */
package com.lornetec.saas.mudole.statistics;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.base.log.LogFacade;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmoticonStatistics {
    private static final EmoticonStatistics instance;

    static {
        instance = new EmoticonStatistics();
    }

    private CountStore store;

    public EmoticonStatistics() {
        store = new CountStore();
    }

    public static EmoticonStatistics getInstance() {
        return instance;
    }

    /**
     * An empty visitor id or key throws rather than being counted.
     */
    public synchronized void increment(String visitorId, String key) {
        if (TextUtils.isEmpty(visitorId) || TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("visitorId=" + visitorId + ",emoticonKey=" + key);
        }

        store.increment(visitorId, key);
    }

    public synchronized void report(String visitorId) {
        if (TextUtils.isEmpty(visitorId)) {
            throw new IllegalArgumentException("visitorId=" + visitorId);
        }

        Map<String, Integer> map = store.getCounts(visitorId);
        // A visitor with no counts produces nothing and nothing is removed.
        if (map != null && map.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (String key : map.keySet()) {
                    jsonObject.put(key, map.get(key));
                }
            } catch (JSONException e) {
                LogFacade.log("EmoticonStatistics", "map=" + map.toString());
                LogFacade.postException(e);
            }

            if (jsonObject.length() > 0) {
                upload(jsonObject.toString());
            }

            // Counts are dropped once reported, so the next report starts again from zero.
            store.removeVisitor(visitorId);
        }
    }

    private void upload(String data) {
    }

    private class CountStore {
        /**
         * Maps visitor id to a map from emoticon key to use count.
         */
        private Map<String, Map<String, Integer>> counts;

        CountStore() {
            counts = new HashMap<>(4);
        }

        private void increment(String visitorId, String key) {
            Map<String, Integer> map = counts.get(visitorId);
            if (map == null) {
                map = new HashMap<>(4);
                counts.put(visitorId, map);
            }

            // The first use of a key stores 1; later uses add one to the stored value.
            Integer integer = map.get(key);
            if (integer == null) {
                map.put(key, 1);
            } else {
                map.put(key, integer + 1);
            }
        }

        @Nullable
        private Map<String, Integer> getCounts(String visitorId) {
            return counts.get(visitorId);
        }

        private void removeVisitor(String visitorId) {
            counts.remove(visitorId);
        }
    }
}
