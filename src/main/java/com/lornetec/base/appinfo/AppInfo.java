/*
 * Process-wide singleton that hands out app metadata. The key/value map comes from a pluggable
 * provider, while version and package names are read from the PackageManager for the Context
 * passed in. Until setProvider receives a non-null provider, getInfoMap returns the shared empty
 * map of AppInfoProvider.EMPTY.
 */
package com.lornetec.base.appinfo;

import android.content.Context;
import android.util.SparseArray;

import com.lornetec.base.log.client.LogClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用信息相关接口
 */
public class AppInfo {

    public static AppInfo getInstance() {
        return instance;
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AppInfo instance = new AppInfo();


    private SparseArray<LogClient> cache = new SparseArray<>(3);

    private AppInfo() {
    }

    private AppInfoProvider provider = AppInfoProvider.EMPTY;

    /**
     * A null argument is ignored and the current provider is kept; passing null cannot reset the
     * provider to EMPTY.
     */
    public void setProvider(AppInfoProvider provider) {
        if (provider != null) {
            this.provider = provider;
        }
    }

    public Map<String, String> getInfoMap() {
        return provider.getInfoMap();
    }

    public interface AppInfoProvider {
        Map<String, String> getInfoMap();

        /**
         * Default provider whose map is one shared HashMap, so a caller that modifies the returned
         * map changes what every later caller sees.
         */
        AppInfoProvider EMPTY = new AppInfoProvider() {
            private Map<String, String> infoMap = new HashMap<>(0);

            @Override
            public Map<String, String> getInfoMap() {
                return infoMap;
            }
        };
    }

    /**
     * 获取版本名称
     *
     * @param context 上下文
     * @return 版本名称
     */
    public String getVersionName(Context context) {
        // A null context or any failure in the lookup yields an empty string rather than null.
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
     * @param context 上下文
     * @return 包名
     */
    public String getPackageName(Context context) {
        if (context != null) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public boolean isDebug() {
        return false;
    }
}
