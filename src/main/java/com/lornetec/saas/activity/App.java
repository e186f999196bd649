/*
 * Sets up the application and tracks whether any of its screens is in the foreground. onCreate
 * stores the context and registers activity callbacks in every mode. Outside configurable mode it
 * also starts crash reporting, logging with an info provider and the chat SDK, and it starts push
 * in the main process only. The callbacks keep activityCount, the number of started activities
 * other than DesktopActivity. When the count rises from 0 they report status "1"; when it falls to
 * 0 they report "0" and post ChatMessage(1) on RxBus. updateOnlineStatus sends these reports and
 * retries failures using the shared retryCount.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.log.LogFacade;
import com.lornetec.base.appinfo.AppInfo;
import com.lornetec.base.log.client.BuglyLogClient;
import com.lornetec.base.log.client.CompositeLogClient;
import com.lornetec.base.log.client.LogClient;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginModule;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.message.event.ChatMessage;
import com.lornetec.saas.mudole.RunningStateReporter;
import com.lornetec.saas.util.NotificationUtil;
import com.lornetec.saas.util.RxBus;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class App extends Application {

    /**
     * Written only by the lifecycle callbacks; it is true while at least one counted activity is
     * started.
     */
    public static boolean isForeground;
    //这里计数判断界面是否在前台
    private static int activityCount;
    private RunningStateReporter sessionManager; //在线状态上报
    /**
     * Shared by all calls to updateOnlineStatus and reset to 0 only by a successful report.
     */
    private int retryCount = 0; //尝试次数

    public App() {
        // Built in the constructor, so it exists before onCreate and before any lifecycle callback
        // can report.
        sessionManager = new RunningStateReporter();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationHelper.setApplicationContext(getApplicationContext());
        // Registered before the configurable check, so foreground counting works in both modes.
        registerLifecycleCallbacks();
        // In configurable mode, crash reporting, the SDK and push are all skipped; logging goes to logcat.
        if (ServerConfig.isConfigurable()) {
            LogFacade.init(this, 2, null);
            return;
        }
        initCrashReport(); //Bugly错误上报工具类
        initChatSdk(); //日志及app,operater相关信息收集初始化
        SdkManager.getInstance().init(getApplicationContext());
        SdkManager.getInstance().setServerUrl(ServerConfig.getSdkUrl(false));
        SdkManager.getInstance().setAppKey(ServerConfig.getSdkAppKey());
            //包名放入
        SdkManager.getInstance().setToken(R.class.getPackage().getName());
        initLoginModule(this);
    }

    private void initChatSdk() {
        //日志初始化
        LogFacade.init(this, 2, new CompositeLogClient() {
            @Override
            @NonNull
            public List<LogClient> createClients(List<LogClient> logClients) {
                logClients.add(new BuglyLogClient());
                return logClients;
            }
        });
        //收集app,operater相关信息
        AppInfo.getInstance().setProvider(new AppInfo.AppInfoProvider() {
            @Override
            public Map<String, String> getInfoMap() {
                // Each call builds a new map, so it reflects the account and cookies at the moment
                // it is asked for.
                Map<String, String> infoMap = new HashMap<>(16);
                        infoMap.put("server", ServerConfig.getServerUrl());
                        infoMap.put("applicationId", ApplicationHelper.getPackageName()); //包名称
                        infoMap.put("version", ApplicationHelper.getVersionName()); //app版本
                        //应用程序当前语言
                        infoMap.put("language", ApplicationHelper.getLanguage());
                Account account = ChatData.getInstance().getAccount();
                // The account entries are added only while an account is loaded; server,
                // applicationId, version, language and cookie are put on every call.
                if (account != null) {
                        infoMap.put("companyId", account.getCompanyId());
                        infoMap.put("operatorId", account.getOid());
                        infoMap.put("operatorLoginName", account.getOperatorId());
                        infoMap.put("onlineStatus",
                                        Integer.toString(account.getSelectedLoginStatus()));
                        infoMap.put("plg", ChatData.getInstance().getMessageToken());
                }

                //拼接cookie信息
                HashMap<String, List<Cookie>> cookieStore =
                        ChatData.getInstance().getCookieStore();
                // Example: key "a.com" with cookies sid and uid, plus key "b.com" mapped to null,
                // gives "a.com={sid=***;uid=***;}b.com={null}". Keys follow HashMap iteration
                // order and have no separator between them.
                StringBuilder builder = new StringBuilder();
                for (String key : cookieStore.keySet()) {
                        builder.append(key);
                        builder.append("={");
                        List<Cookie> cookies = cookieStore.get(key);
                        if (cookies == null) {
                                builder.append("null");
                        } else {
                                for (Cookie cookie : cookies) {
                                        if (cookie == null) {
                                                builder.append("null;");
                                        } else {
                                                builder.append(cookie.name());
                                                builder.append("=");
                                                builder.append("***"); //不记录cookie值
                                                builder.append(";");
                                        }
                                }
                        }
                        builder.append("}");
                }
                infoMap.put("cookie", builder.toString());
                return infoMap;
            }
        });
    }

    //判断当前进程是否为主进程
    private boolean isMainProcess(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(ACTIVITY_SERVICE);
        if (activityManager == null) {
            // Without an ActivityManager the check cannot be made, so the process counts as main
            // and push still starts.
            return true;
        }

        List<ActivityManager.RunningAppProcessInfo> appProcessInfos =
                activityManager.getRunningAppProcesses(); //获得正在运行的进程列表
        // With no process list, the process likewise counts as main.
        if (appProcessInfos == null) {
            return true;
        }
        String mainProcessName = context
                .getApplicationInfo().processName; //获取主进程name
        int myPid = android.os.Process.myPid(); //获得当前进程的ID
                //遍历出当前进程然后判断
        for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
            // Both pid and name must match, so a secondary process running under another process
            // name returns false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }

    //主进程中初始化
    private void initLoginModule(Context context) {
        if (isMainProcess(context)) {
            // onCreate runs in every process of the app, but push is started only in the main one.
            LoginModule.initPush(context);
        }
    }

    //Bugly
    private void initCrashReport() {
        // 初始化Bugly
        //(上下文,appid,是否打印日志到控制台)
        CrashReport.initCrashReport(getApplicationContext(),
                ServerConfig.getBuildKey(), true);
    }

    public static int getActivityCount() {
        // Read-only access to the shared counter for other classes.
        return activityCount;
    }

    //统计前台Activity数量,前后台切换时上报在线状态
    private void registerLifecycleCallbacks() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                //如果为DesktopActivity,则直接返回
                if (activity instanceof DesktopActivity) { //不作处理
                    // DesktopActivity is skipped here and in onActivityStopped alike, which keeps
                    // starts and stops of the counted activities balanced.
                    return;
                }

                Account account = ChatData.getInstance().getAccount();

                // Only the 0-to-1 transition reports. For example: A starts (0→1, reports "1"), B
                // starts (1→2), A stops (2→1), then B stops (1→0, reports "0").
                if (activityCount == 0) { //如果等于0上报在线
                    App.isForeground = true; //停留在app
                    // Posted notifications are cleared as soon as a counted screen becomes
                    // visible.
                    NotificationUtil.getInstance().cancelAll();
                    // Raised before the reports below, so the poll that ChatMessage(0) restarts
                    // says runstatus=1; it matches the decrement in onActivityStopped.
                    activityCount++; //计数

                    if (ServerConfig.isConfigurable()) {
                        // The count has already been raised here, so the later stop still balances
                        // it, but in configurable mode no status is reported.
                        return; //返回
                    }

                    // Without a loaded account with an operator id, nothing is reported or posted.
                    if (account != null && !TextUtils.isEmpty(account.getOperatorId())) { //确保有数据
                        updateOnlineStatus("1"); //上报在线状态
                        ArrayList<Activity> arrayList =
                                ChatData.getInstance().getActivityList();
                        boolean hasMainActivity = false;
                        // ChatMessage(0) is posted only when a MainActivity is among the
                        // activities that ChatData tracks.
                        if (arrayList != null && arrayList.size() > 0) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                Activity initActivity = arrayList.get(i);
                                if (initActivity instanceof MainActivity) { //主界面已存在
                                    hasMainActivity = true;
                                    break;
                                }
                            }
                        }

                        if (hasMainActivity) { //通知回到前台
                            RxBus.getInstance().post(
                                            new ChatMessage(0));
                        }
                    }
                    return;
                }

                // Any start while the count is already above 0 only raises the count.
                activityCount++; //每进一次计数加一
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity instanceof DesktopActivity) {
                    return;
                }

                // Decremented before the checks below, so the stop of the last counted activity
                // sees 0.
                activityCount--;
                Account account = ChatData.getInstance().getAccount();

                if (activityCount == 0) {
                    // Cleared even when there is no account, and also in configurable mode.
                    App.isForeground = false; //app没有在前台
                }
                if (activityCount == 0 && account != null
                        && !TextUtils.isEmpty(account.getOperatorId())) {
                    // In configurable mode, both the offline report and ChatMessage(1) are
                    // skipped.
                    if (ServerConfig.isConfigurable()) {
                        return;
                    }

                    updateOnlineStatus("0"); //下线
                    RxBus.getInstance().post(
                            new ChatMessage(1));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can be loaded
        // before onCreate runs.
        MultiDex.install(this);
    }

    private void updateOnlineStatus(final String status) {
        // status is "1" on entering the foreground and "0" on leaving it.
        sessionManager.checkRunningState(status,
                new RunningStateReporter.RunningStateCallback() { //接口 上报状态
                    @Override
                    public void onSuccess() {
                        // A success resets the shared counter, so the next failure is given
                        // retries again.
                        retryCount = 0;
                    }

                    @Override
                    public void onFailure() {
                        //失败后最多重试三次
                        if (retryCount < 3) {
                            // Handler() binds to the Looper of the thread running this callback,
                            // and the same status is resent after 2000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    updateOnlineStatus(status);
                                }
                            }, 2000);
                        }

                        // Counted after the check: failures at retryCount 0, 1 and 2 each schedule
                        // a retry, and a failure at 3 schedules none, so one report makes at most
                        // four attempts. Since only a success resets the counter, later reports
                        // get no retry until some report succeeds.
                        retryCount++;
                    }
                });
    }
}
