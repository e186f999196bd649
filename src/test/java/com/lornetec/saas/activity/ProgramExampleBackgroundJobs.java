package com.lornetec.saas.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;

import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.receive.JMHPushReceiver;
import com.lornetec.saas.receive.ReceiveMessageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;

import static org.robolectric.Shadows.shadowOf;

/**
 * The background jobs from the desk against the stand-in: home and back, a visitor while away (the
 * notification, its sound, vibration and badge), the forced logouts (a login elsewhere: 820 lev 3;
 * the session gone: 400), the task swiped away (cmd=302) and the JMH push receiver. The push token
 * and cmd=366 don't run in this configurable build (see BackgroundJobsTest).
 */
class ProgramExampleBackgroundJobs {
    static final Instrumentation I = new Instrumentation();

    static void run(MainActivity desk) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> badge = new ArrayList<>();
        final List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // the device: a launcher showing the badge, a player for any sound
        ProgramTestEnv.recordBadge(app, badge);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // home pressed: every screen stops
        for (Activity a : new ArrayList<>(ChatData.getInstance().getActivityList())) {
            I.callActivityOnPause(a);
            I.callActivityOnStop(a);
        }
        boolean away = !App.isForeground;
        // a web visitor comes and writes while the operator is away
        String token = ProgramExample.connect("web-visitor-3", "Vera");
        ProgramExample.post("/sdk/operator/sendMsg?token=" + token, "{\"msgType\":\"text\",\"content\":\"Is my parcel on its way?\"}");
        ProgramTestEnv.idle(6000);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        System.out.println("JOB notification in the background: " + (shown.isEmpty() ? "none"
                : "\"" + shadowOf(shown.get(0)).getContentTitle() + "\"") + ", " + sounds.size() + " sound(s), vibrated "
                + shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() + " ms, badge "
                + (badge.isEmpty() ? "-" : badge.get(badge.size() - 1)) + ", unread " + ChatData.getInstance().getAllUnreadMessage());
        // back to the desk
        I.callActivityOnRestart(desk);
        I.callActivityOnStart(desk);
        I.callActivityOnResume(desk);
        ProgramTestEnv.idle(500);
        System.out.println("JOB background and back: away=" + away + ", back=" + App.isForeground + " (configurable: the poll goes on"
                + " with runstatus=1, no cmd=366); on return " + shadowOf(notifications).getAllNotifications().size()
                + " notification(s), badge " + badge.get(badge.size() - 1));

        // alice logs in on another device: the desk's next poll gets an 820 lev 3
        String epass = android.util.Base64.encodeToString("&companyID=8000001&operatorID=alice&password=alice123&status=1"
                .getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        Dialog before = ShadowDialog.getLatestDialog();
        get("/chatdesk/OperatorServer?cmd=301&epass=" + URLEncoder.encode(epass, "UTF-8"), null);
        System.out.println("JOB forced logout (820 lev 3): " + confirmLogout(before));
        desk = logInAgain();
        // the session ends at the server: the next poll gets 400
        before = ShadowDialog.getLatestDialog();
        get("/chatdesk/OperatorServer?cmd=302", "JSESSIONID=" + cookie());
        System.out.println("JOB forced logout (HTTP 400): " + confirmLogout(before));
        desk = logInAgain();

        // the task is swiped away: the system tells the running service
        Robolectric.buildService(ReceiveMessageService.class).get().onTaskRemoved(new Intent());
        ProgramTestEnv.idle(1500);
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("ReceiveMessageService");
        System.out.println("JOB task swiped away (cmd=302): " + log.get(log.size() - 1).msg + ", cookies left "
                + ChatData.getInstance().getCookieStore().size());
        ProgramTestEnv.idle(3000);
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();

        // a push message reaches the JMH receiver; its notification opens JMHPushClickedActivity
        new JMHPushReceiver().onReceive(app, new Intent(app, JMHPushReceiver.class).putExtra("message", "您有新的访客"));
        Activity clicked = ProgramExample.open(new Intent(app, JMHPushClickedActivity.class));
        System.out.println("JOB push receivers: toast \"" + ShadowToast.getTextOfLatestToast() + "\", the notification opens "
                + clicked.getClass().getSimpleName() + (clicked.isFinishing() ? " (bounced)" : ""));
    }

    /** The dialog of the forced logout, OK pressed; what it said and the screen that follows. */
    static String confirmLogout(Dialog before) throws Exception {
        AlertDialog dialog = null;
        for (int i = 0; i < 80 && dialog == null; i++) {
            ProgramTestEnv.idle(100);
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != before && d instanceof AlertDialog && d.isShowing()) dialog = (AlertDialog) d;
        }
        if (dialog == null) return "no dialog";
        String said = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = nextOf(LoginActivity2.class);
        return "dialog \"" + said + "\", then " + (next == null ? "nothing" : next.getComponent().getShortClassName());
    }

    static MainActivity logInAgain() throws Exception {
        Activity login = ProgramExample.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity2.class));
        ProgramTestEnv.type(login, R.id.company_input_view, "8000001");
        ProgramTestEnv.type(login, R.id.account_input_view, "alice");
        ProgramTestEnv.type(login, R.id.password_input_view, "alice123");
        login.findViewById(R.id.ok_bt).findViewById(R.id.root).performClick();
        MainActivity desk = (MainActivity) ProgramExample.open(nextOf(MainActivity.class));
        ProgramTestEnv.idle(3000);
        return desk;
    }

    static Intent nextOf(Class<?> cls) throws InterruptedException {
        Intent next;
        do {
            next = ProgramTestEnv.nextActivity(5000);
        } while (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(cls.getName())));
        return next;
    }

    static String cookie() {
        for (Cookie c : ChatData.getInstance().getCookieStore().get("301")) {
            if (c.name().equals("JSESSIONID")) return c.value();
        }
        return "";
    }

    static void get(String path, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ProgramExample.SERVER + path).openConnection();
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        c.getResponseCode();
        c.disconnect();
    }
}
