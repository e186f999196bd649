/*
 * Static holder of server endpoints and SDK credentials, settled once when the class initializes.
 * Configurable builds, flagged by a string resource, read overrides from a JSON asset; other
 * builds pick the release or dev server from the build_level resource. The SDK getters switch on
 * the build level at each call: dev answers with fixed values, release with the fields the
 * initializer may have overwritten. The first use of the class triggers resource reads through
 * ApplicationHelper.getApplicationContext().
 */
package com.lornetec.saas.app;

import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器配置
 */
public class ServerConfig {

    /**
     * The only two levels getBuildLevel returns, so the default branches of the switches below
     * never run.
     */
    private static final int BUILD_LEVEL_RELEASE = 1;
    private static final int BUILD_LEVEL_DEV = 2;

    /**
     * Defaults that the JSON config can override in configurable builds.
     */
    private static String loginUrl = "https://login.chatdesk.example/chatdesk/";

    private static String updateUrlPath = "product/ChatdeskUpdate/androidUpdate.xml";
    private static String figureFileName = "ChatdeskFigure.gif";
    private static String calibrationTimeUrlSuffix = "chatdesktime.jsp";

    //sdkChat
    private static String sdkUrl = "https://sdk.chatdesk.example/sdk/";
    private static String sdkAppKey = "YOUR_SDK_APP_KEY";
    private static String sdkAppSecret = "YOUR_SDK_APP_SECRET";

    /**
     * Starts at the dev address; the static initializer overwrites it for release and configurable
     * builds, and setServerUrl can change it later.
     */
    private static String serverUrl = "http://dev.chatdesk.example/chatdesk_saas/";

    static {
        // A failure while loading the config here surfaces as ExceptionInInitializerError, leaving
        // the class unusable for the process.
        if (isConfigurable()) {
            loadConfigFromAssets();
        } else {
            switch (getBuildLevel()) {
                case BUILD_LEVEL_RELEASE:
                    // Release points the server at the login address, so both share one base URL.
                    serverUrl = loginUrl;
                    break;
                case BUILD_LEVEL_DEV:
                    serverUrl = "http://dev.chatdesk.example/chatdesk_saas/";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * loginUrl is required: getString throws when it is absent and the error is rethrown
     * unchecked. Optional keys use optString, and an empty result keeps the field's default. The
     * asset key verificationCodeUrlSuffix feeds figureFileName.
     */
    private static boolean loadConfigFromAssets() {
        if (isConfigurable()) {
            try {
                JSONObject jsonObject = readConfigFile();
                String loginUrl = jsonObject.getString("loginUrl");
                String updateUrlPath = jsonObject.optString("updateUrl");
                String figureFileName = jsonObject.optString("verificationCodeUrlSuffix");
                String calibrationTimeUrlSuffix = jsonObject.optString("calibrationTimeUrlSuffix");

                String sdkUrl = jsonObject.optString("sdkChatUrl");
                String sdkAppKey = jsonObject.optString("sdkAppKey");
                String sdkAppSecret = jsonObject.optString("sdkAppSecret");

                ServerConfig.loginUrl = loginUrl;
                // serverUrl follows loginUrl here, as in the release branch.
                ServerConfig.serverUrl = loginUrl;

                ServerConfig.updateUrlPath = TextUtils.isEmpty(updateUrlPath) ? ServerConfig.updateUrlPath : updateUrlPath;
                ServerConfig.figureFileName = TextUtils.isEmpty(figureFileName) ? ServerConfig.figureFileName : figureFileName;
                ServerConfig.calibrationTimeUrlSuffix = TextUtils.isEmpty(calibrationTimeUrlSuffix) ? ServerConfig.calibrationTimeUrlSuffix : calibrationTimeUrlSuffix;
                ServerConfig.sdkUrl = TextUtils.isEmpty(sdkUrl) ? ServerConfig.sdkUrl : sdkUrl;
                ServerConfig.sdkAppKey = TextUtils.isEmpty(sdkAppKey) ? ServerConfig.sdkAppKey : sdkAppKey;
                ServerConfig.sdkAppSecret = TextUtils.isEmpty(sdkAppSecret) ? ServerConfig.sdkAppSecret : sdkAppSecret;
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return true;
        }
        return false;
    }

    /**
     * The one JSON object of assets/config/app_config.json; a missing asset or malformed JSON
     * becomes a RuntimeException.
     */
    public static JSONObject readConfigFile() {
        // Both streams are closed by try-with-resources even when parsing fails.
        try (InputStream is = ApplicationHelper.getApplicationContext().getAssets().open("config/app_config.json")) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops line breaks, so lines are joined directly; JSON tolerates this
                // between tokens.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                return new JSONObject(sb.toString());
            }
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isConfigurable() {
        // Compared case-insensitively, so "True" or "TRUE" also enable it; any other text means
        // not configurable.
        return "true".equalsIgnoreCase(ApplicationHelper.getApplicationContext().getString(R.string.configurable));
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    /**
     * Configurable builds always count as release; otherwise "dev" selects dev, and "online" or
     * any other value falls back to release.
     */
    public static int getBuildLevel() {
        if (ServerConfig.isConfigurable()) {
            return BUILD_LEVEL_RELEASE;
        }

        String strBuildKey = ApplicationHelper.getApplicationContext().getString(R.string.build_level);

        if ("dev".equals(strBuildKey)) {
            //开发环境
            return BUILD_LEVEL_DEV;
        } else if ("online".equals(strBuildKey)) {
            //正式环境
            return BUILD_LEVEL_RELEASE;
        }

        return BUILD_LEVEL_RELEASE;
    }

    public static void setServerUrl(String url) {
        ServerConfig.serverUrl = url;
    }

    /**
     * isFull keeps the address as stored, while false drops one trailing slash, so "a/sdk/"
     * becomes "a/sdk". Release uses the possibly configured sdkUrl, dev a fixed address.
     */
    public static String getSdkUrl(boolean isFull) {
        int buildLevel = getBuildLevel();
        switch (buildLevel) {
            case BUILD_LEVEL_RELEASE:
                return isFull ? sdkUrl : stripTrailingSlash(sdkUrl);
            case BUILD_LEVEL_DEV:
                String sdkUrlDev = "http://care.dev.chatdesk.example/sdk/";
                return isFull ? sdkUrlDev : stripTrailingSlash(sdkUrlDev);
            default:
                throw new IllegalArgumentException("BUILD_LEVEL must be BUILD_LEVEL_RELEASE or BUILD_LEVEL_DEV,but BUILD_LEVEL=" + buildLevel);
        }
    }

    public static String getUpdateUrl() {
        return updateUrlPath;
    }

    public static String getFigureFileName() {
        return figureFileName;
    }

    public static String getCalibrationTimeUrl() {
        return calibrationTimeUrlSuffix;
    }

    /**
     * Fixed per level; unlike the SDK key and secret, the JSON config cannot change it.
     */
    public static String getBuildKey() {
        int buildLevel = getBuildLevel();
        switch (buildLevel) {
            case BUILD_LEVEL_RELEASE:
                return "YOUR_RELEASE_APP_ID";
            case BUILD_LEVEL_DEV:
                return "YOUR_DEV_APP_ID";
            default:
                throw new IllegalArgumentException("BUILD_LEVEL must be BUILD_LEVEL_RELEASE or BUILD_LEVEL_DEV,but BUILD_LEVEL=" + buildLevel);
        }
    }

    /**
     * Only the release value can come from the JSON config; dev always answers with its fixed key.
     */
    public static String getSdkAppKey() {
        int buildLevel = getBuildLevel();
        switch (buildLevel) {
            case BUILD_LEVEL_RELEASE:
                return sdkAppKey;
            case BUILD_LEVEL_DEV:
                return "YOUR_DEV_SDK_APP_KEY";
            default:
                throw new IllegalArgumentException("BUILD_LEVEL must be BUILD_LEVEL_RELEASE or BUILD_LEVEL_DEV,but BUILD_LEVEL=" + buildLevel);
        }
    }

    /**
     * Same level split as getSdkAppKey.
     */
    public static String getSdkAppSecret() {
        int buildLevel = getBuildLevel();
        switch (buildLevel) {
            case BUILD_LEVEL_RELEASE:
                return sdkAppSecret;
            case BUILD_LEVEL_DEV:
                return "YOUR_DEV_SDK_APP_SECRET";
            default:
                throw new IllegalArgumentException("BUILD_LEVEL must be BUILD_LEVEL_RELEASE or BUILD_LEVEL_DEV,but BUILD_LEVEL=" + buildLevel);
        }
    }

    /**
     * TextUtils.isEmpty is true for null or zero length only, so whitespace-only text counts as
     * not blank.
     */
    public static boolean isBlank(String value) {
        return TextUtils.isEmpty(value);
    }

    public static long getTimeoutMillis() {
        // 2 * 1000 = 2,000 ms.
        return 2 * 1000L;
    }

    public static String getWechatChannel() {
        return "wechat";
    }

    public static String getSdkChannel() {
        return "sdkchat";
    }

    public static String getDefaultValue() {
        return "";
    }

    /**
     * 去除最后的斜杠
     */
    private static String stripTrailingSlash(String url) {
        if (url != null && url.length() > 0) {
            int lastIndexIndex = url.lastIndexOf('/');
            if (lastIndexIndex == (url.length() - 1)) {
                return url.substring(0, url.length() - 1);
            } else {
                return url;
            }
        } else {
            throw new IllegalArgumentException("url is empty.");
        }
    }

}
