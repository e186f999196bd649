/*
 * Base for log sinks. It holds static settings (context, level, tag, label) that LogFacade.init
 * fills in for all clients at once. Its final log methods drop messages by level before calling
 * the subclass write methods. It also gives subclasses helpers to split long messages into chunks
 * and to render a string map as JSON.
 */
package com.lornetec.base.log.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lornetec.base.log.LogFacade;

import java.util.Map;

import org.json.JSONObject;

public abstract class LogClient {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext=null;

    /**
     * Starts from LogFacade's level, which is VERBOSE until LogFacade.init calls setLevel.
     */
    private static int level=LogFacade.getLogLevel();

    private static String tag;
    private static String label;

    public LogClient() {
        // Subclass init runs here, before subclass field initializers, so a field assigned in init
        // must not also be initialized at its declaration.
        init();
    }

    abstract void init();

    public static void setAppContext(Context context) {
        appContext=context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 日志级别
     */
    public static void setLevel(int logLevel) {
        level = logLevel;
    }

    public static int getLevel() {
        return level;
    }

    public static void setTag(String tagName) {
        tag=tagName;
    }

    public static void setLabel(String labelName) {
        label=labelName;
    }

    public final void log(String tag, String message) {
        // Messages pass only when the level is WARN (5) or lower; with ERROR (6) set, 5 < 6 holds
        // and the message is dropped.
        if (Log.WARN < getLevel()) {
            return;
        }

        write(tag,message);
    }

    public final void logWithThrowable(String tag, String message, Throwable throwable) {
        if (Log.WARN < getLevel()) {
            return;
        }

        writeWithThrowable(tag,message,throwable);
    }

    abstract void write(String tag,String message);

    abstract void writeWithThrowable(String tag,String message, Throwable throwable);

    /**
     * Null yields null, and any message of at most 1024 characters, the empty string included,
     * yields a single element.
     */
    String[] splitMessage(@Nullable String message) {
        if (message == null){
            return null;
        }

        final int maxLength = 1024;
        if (message.length() <= maxLength){
            return new String[]{message};
        }

        // For 2500 characters, count is 2 plus 1 for the 452-character remainder, giving the
        // pieces [0,1024), [1024,2048) and [2048,2500).
        int count=message.length() / maxLength;
        if (message.length() % maxLength > 0){
            count++;
        }

        String[] values = new String[count];
        int index = 0;
        int fromIndex = 0;
        int endIndex = fromIndex + maxLength;
        while (fromIndex < message.length()) {
            if (endIndex < message.length()) {
                values[index] = message.substring(fromIndex, endIndex);
            } else {
                values[index] = message.substring(fromIndex, message.length());
            }

            index++;
            fromIndex += maxLength;
            endIndex += maxLength;
        }

        return values;
    }

    String formatMap(Map<String,String> dataMap){
        if (dataMap == null){
            return "data{null}";
        }

        JSONObject obj=new JSONObject(dataMap);

        return obj.toString();
    }
}
