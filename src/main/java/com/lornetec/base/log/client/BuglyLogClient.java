/*
 * LogClient that writes every message at error level to BuglyLog and, as an ExceptionReporter,
 * sends caught exceptions to CrashReport.
 */
package com.lornetec.base.log.client;

import android.content.Context;

import com.lornetec.base.log.ExceptionReporter;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class BuglyLogClient extends LogClient implements ExceptionReporter {
    @Override
    void write(String tag, String message) {
        if (message == null){
            BuglyLog.e(tag,null);
        }else {
            BuglyLog.e(tag,message);
        }
    }

    @Override
    void writeWithThrowable(String tag, String message, Throwable throwable) {
        if (message == null){
            BuglyLog.e(tag,null,throwable);
        }else {
            BuglyLog.e(tag,message,throwable);
        }
    }

    @Override
    public void report(Map<String, String> data, Throwable throwable) {
        // User data is attached only when both the context and the map are present. The map is
        // still logged through formatMap, which turns null into "data{null}", and the exception is
        // then posted.
        Context context=getAppContext();
        if (context != null && data != null){
            for (String key:data.keySet()) {
                String value=data.get(key);
                CrashReport.putUserData(context,key,value);
            }
        }

        String msg=formatMap(data);
        BuglyLog.e("Log800", msg);
        CrashReport.postCatchedException(throwable);
    }

    @Override
    void init() {
    }

}
