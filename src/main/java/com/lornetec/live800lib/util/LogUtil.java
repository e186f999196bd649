/*
 * Static wrappers over android.util.Log. log writes at info level, and the Throwable overloads
 * without a tag use TAG with the throwable's message as the text.
 */
package com.lornetec.live800lib.util;

import android.util.Log;

/**
 * The SDK's log: every entry goes to android.util.Log under the tag given (or "LIVSdk").
 */
public class LogUtil {
    private static final String TAG = "LIVSdk";

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /**
     * logError, error(Throwable) and e(Throwable) log identically at error level; logException and
     * printException do the same at warning level.
     */
    public static void logError(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e.getMessage(), e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public static void printException(Throwable e) {
        Log.w(TAG, e.getMessage(), e);
    }
}
