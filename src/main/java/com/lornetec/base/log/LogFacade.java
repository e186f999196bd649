/*
 * Static entry point for logging and exception reporting. init stores the application context,
 * picks the LogClient and pushes level, context, tag and label into LogClient's static settings;
 * log, logWithThrowable and postException then forward to that client. Each of those three first
 * calls checkInit, so any call before a successful init throws. Until init supplies a non-null
 * client, the client is a LogcatClient, which does not implement ExceptionReporter.
 */
package com.lornetec.base.log;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lornetec.base.appinfo.AppInfo;
import com.lornetec.base.log.client.LogClient;
import com.lornetec.base.log.client.LogcatClient;

import java.util.List;
import java.util.Map;

/**
 * 日志门面类，其它模块可以直接使用这里的方法打日志和上报错误
 */
public class LogFacade {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext=null;

    private static int logLevel= Log.VERBOSE;
    private static AppInfo logConfig= AppInfo.getInstance();

    @SuppressLint("StaticFieldLeak")
    private static LogClient client=new LogcatClient();

    /**
     * 初始化日志模块，只在主进程中生效
     */
    public static void init(@NonNull Context context, int logLevel, LogClient client){
        // Outside the main process init returns at once, so appContext stays null there and every
        // later logging call in that process throws from checkInit.
        if (!isMainProcess(context)) {
            return;
        }

        LogFacade.appContext=context;

        // A null client keeps the current one, initially the default LogcatClient.
        if (client != null){
            LogFacade.client=client;
        }

        LogFacade.logLevel = logLevel;
        // The level is stored both here and in LogClient, because LogClient's own copy is what
        // drives filtering.
        LogClient.setLevel(LogFacade.logLevel);
        LogClient.setAppContext(LogFacade.appContext);
        LogClient.setTag(logConfig.getPackageName(LogFacade.appContext));
        LogClient.setLabel(logConfig.getVersionName(LogFacade.appContext));
    }

    //判断是否UI主进程
    private static boolean isMainProcess(@NonNull Context context) {
        // A process counts as main only when some running entry has this pid and a process name
        // equal to the package name exactly.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the check cannot decide, so it treats the process as the main
        // one.
        if (manager == null) {
            return true;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcChList = manager.getRunningAppProcesses();
        // With no process list, the process is likewise treated as the main one.
        if (runningAppProcChList == null) {
            return true;
        }
        String procName=context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcChList) {
            if (processInfo.pid == pid &&procName.equals(processInfo.processName)) {
                return true;
            }
        }
        return false;
    }

    //检查使用前是否已初始化
    private static void checkInit(){
        if (appContext == null){
            throw new RuntimeException("Please call Log800.init(context) in Application!");
        }
    }

    /**
     * 最低的日志级别
     */
    public static int getLogLevel(){
        return logLevel;
    }



    /**
     * 日志接口
     */
    public static void log(String tag, String message) {
        // No level check here; filtering happens in LogClient.log.
        checkInit();

        client.log(tag,message);
    }

    /**
     * 日志接口
     */
    public static void logWithThrowable(String tag,String message, Throwable throwable) {
        checkInit();

        client.logWithThrowable(tag,message,throwable);
    }


    /**
     * 上报异常
     *
     * @param e 异常实例
     */
    public static void postException(Throwable e) {
        checkInit();

        // When logConfig reports debug, the exception also goes to logcat, whatever client is set.
        if (logConfig.isDebug()) {
            Log.e("Log800", "postException", e);
        }

        // Only clients implementing ExceptionReporter can report; with the default LogcatClient
        // the else branch runs, and apart from the debug log the exception goes nowhere.
        if (client instanceof ExceptionReporter){
            Map<String,String> dataMap=logConfig.getInfoMap();

            ExceptionReporter reporter=(ExceptionReporter) client;
            reporter.report(dataMap,e);
        }else {
            Log.e("Log800","Current log client cannot support postException!");
        }
    }

}
