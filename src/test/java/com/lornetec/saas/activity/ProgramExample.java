/*
 * Runs the whole app under Robolectric against the HTTP server at SERVER, printing each screen's
 * view tree and saving screenshots through SdkChatExample. run() goes from the launcher through
 * the welcome and login screens to the desk, and builds the service that login started. It then
 * creates two web visitors by JSON POSTs to the server's visitor side, and invites one and accepts
 * the other from the desk's list pages. The desk then goes to the chat, settings and background
 * runners, in that order. open() records each controller in SCREENS so destroyFinished() can tear
 * down finished screens before the background runner.
 */
package com.lornetec.saas.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.ui.activity.SdkChatExample;
import com.lornetec.saas.R;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.VisitorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static com.lornetec.saas.ProgramTestEnv.idle;
import static com.lornetec.saas.ProgramTestEnv.nextActivity;
import static com.lornetec.saas.ProgramTestEnv.type;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program from its launcher, with its own App, against the chat server stand-in on 127.0.0.1:8800
 * (src/main/assets/config/app_config.json; start it first: java stubs/server/ChatServer.java 8800).
 * Prints each screen it reaches and saves screenshots under target/. Not a test (no *Test name): run it with
 * mvn -q test -Dtest=ProgramExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramExample {
    /** The stand-in's address: app_config.json's, or -Dchatserver=http://127.0.0.1:PORT for one on another port. */
    static final String SERVER = System.getProperty("chatserver", "http://127.0.0.1:8800");

    @Test
    public void run() throws Exception {
        // Robolectric's log goes to standard output, mixed with the JOB lines printed below.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // the user allows what the program asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only an explicit chatserver property changes the server URL and reinitialises the host;
        // otherwise the app's own configuration decides.
        if (System.getProperty("chatserver") != null) {
            com.lornetec.saas.app.ServerConfig.setServerUrl(SERVER + "/chatdesk/");
            com.lornetec.saas.request.Network.getInstance().initHost();
        }
        Activity logo = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
        show("logo", logo);

        Activity flash = open(nextActivity(3000));
        show("welcome", flash);
        System.out.println("JOB start: logo, server time " + com.lornetec.saas.app.ChatData.getInstance().getServerTime()
                + " (chatdesktime.jsp, local " + System.currentTimeMillis() + "), then " + flash.getClass().getSimpleName());
        flash.findViewById(R.id.start_page_login_btn).performClick();
        Activity login = open(nextActivity(1000));
        // operator alice types her company id, name and password and presses the button
        type(login, R.id.company_input_view, "8000001");
        type(login, R.id.account_input_view, "alice");
        type(login, R.id.password_input_view, "alice123");
        show("login", login);
        // The click goes to the inner root view, not to the ok_bt container itself.
        login.findViewById(R.id.ok_bt).findViewById(R.id.root).performClick();

        Intent service = null;
        Intent main = null;
        long end = System.currentTimeMillis() + 10000;
        // This polls started activities for up to 10 seconds. Intents without a component are
        // printed, other screens are discarded, and the loop stops at the first MainActivity.
        while (main == null && System.currentTimeMillis() < end) {
            idle(100);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                System.out.println("  started: " + started);
            } else if (started != null && started.getComponent().getClassName().equals(MainActivity.class.getName())) {
                main = started;
            }
        }
        // Only the first queued service start is taken; it is built with create and
        // startCommand(flags 0, startId 1).
        service = shadowOf(app).getNextStartedService();
        System.out.println("JOB log in: " + (main != null ? "the desk opens, notice \"" + com.lornetec.saas.app.ChatData.getInstance().getExtraId() + "\"" : "no desk"));
        if (service != null) {
            Service receiver = Robolectric.buildService(com.lornetec.saas.receive.ReceiveMessageService.class, service).create().startCommand(0, 1).get();
            System.out.println("service: " + receiver.getClass().getSimpleName());
        }
        Activity desk = open(main);
        idle(3000);
        show("desk", desk);

        // two web visitors come to the company's site through the stand-in's visitor side
        String browsing = connect("web-visitor-1", "Ben");
        // The waiting visitor's token then authorises the text it sends.
        String waiting = connect("web-visitor-2", "Wendy");
        post("/sdk/operator/sendMsg?token=" + waiting, "{\"msgType\":\"text\",\"content\":\"Hello, anyone there?\"}");
        idle(5000);
        printVisitors("JOB desk: the poll lists the visitors");
        // the chat desk's pages: with me, browsing, others
        ViewPager pages = (ViewPager) ((ViewGroup) desk.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.vp);
        for (int i = 0; i < pages.getChildCount(); i++) {
            printList(pages.getChildAt(i));
        }

        // invite the browsing visitor (cmd=315)
        pages.setCurrentItem(1, false);
        idle(300);
        clickInRow(pages, "Ben", R.id.agree_btn);
        idle(5000);
        printVisitors("JOB invite a browsing visitor");

        // accept the waiting visitor (cmd=308)
        pages.setCurrentItem(0, false);
        idle(300);
        clickInRow(pages, "Wendy", R.id.agree_btn);
        idle(5000);
        printVisitors("JOB accept a waiting visitor");
        // Accepting is expected to open a chat screen; its visitor extra is printed.
        Intent chat = shadowOf(app).getNextStartedActivity();
        System.out.println("  then opens: " + (chat == null ? "nothing" : chat.getComponent().getShortClassName() + " visitor=" + chat.getStringExtra("visitor")));
        SdkChatExample.screenshot(desk, "target/program-desk.png");

        // the records tab: the page the login's 853 names, with the live800 bridge
        ((ViewPager) desk.findViewById(R.id.vp)).setCurrentItem(1, false);
        idle(1000);
        android.webkit.WebView web = findWeb(desk.getWindow().getDecorView());
        System.out.println("JOB records tab: " + (web == null ? "no page" : shadowOf(web).getLastLoadedUrl()
                + " with bridge " + shadowOf(web).getJavascriptInterface("live800").getClass().getSimpleName()));
        ((ViewPager) desk.findViewById(R.id.vp)).setCurrentItem(0, false);
        idle(300);

        // settings may return a different MainActivity, which the background runner then uses;
        // finished screens are destroyed between the two.
        ProgramExampleChatJobs.run((MainActivity) desk);
        MainActivity current = ProgramExampleSettingsJobs.run((MainActivity) desk);
        destroyFinished();
        ProgramExampleBackgroundJobs.run(current);
    }

    /**
     * This searches depth-first and returns the first WebView found, or null if there is none.
     */
    static android.webkit.WebView findWeb(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView web = findWeb(((ViewGroup) view).getChildAt(i));
                if (web != null) return web;
            }
        }
        return null;
    }

    static void printVisitors(String job) {
        StringBuilder b = new StringBuilder(job).append(':');
        for (VisitorInfo v : VisitorManager.getInstance().getAllVisitors()) {
            b.append(' ').append(v.getVisitorName()).append("(status ").append(v.getVisitorStatus()).append(')');
        }
        System.out.println(b);
    }

    /**
     * The list is measured and laid out at 480×800, so only rows that fit in that area exist as
     * children and are printed.
     */
    static void printList(View page) {
        System.out.println("  page " + page.getClass().getSimpleName() + ":");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_list);
        if (list != null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            for (int i = 0; i < list.getChildCount(); i++) {
                SdkChatExample.print(list.getChildAt(i), 2);
            }
        }
    }

    /**
     * This clicks the first row, across all pages, whose text contains name and whose button with
     * id is visible; if none is found it prints a note.
     */
    static void clickInRow(ViewGroup pages, String name, int id) {
        for (int p = 0; p < pages.getChildCount(); p++) {
            RecyclerView list = (RecyclerView) pages.getChildAt(p).findViewById(R.id.rv_list);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (contains(row, name) && row.findViewById(id) != null && row.findViewById(id).getVisibility() == View.VISIBLE) {
                    row.findViewById(id).performClick();
                    return;
                }
            }
        }
        System.out.println("  (no row of " + name + " with that button)");
    }

    /**
     * This is a depth-first substring search over every TextView under view, so "Ben" also matches
     * "Benny".
     */
    static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void show(String name, Activity activity) throws Exception {
        System.out.println("=== " + name + ": " + activity.getClass().getSimpleName());
        SdkChatExample.print(activity.getWindow().getDecorView(), 1);
        SdkChatExample.screenshot(activity, "target/program-" + name + ".png");
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        SCREENS.add(screen);
        return screen.get();
    }

    static final java.util.List<ActivityController<? extends Activity>> SCREENS = new java.util.ArrayList<>();

    /** Screens the program finished are destroyed, as the system would do. */
    static void destroyFinished() {
        for (ActivityController<? extends Activity> screen : SCREENS) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
    }

    /** A visitor of the company's site connects to the stand-in's visitor side; returns its token. */
    static String connect(String user, String name) throws Exception {
        String reply = post("/sdk/init/getInfo", "{\"serviceAccount\":\"demo-app-key\",\"channelType\":\"web\",\"userAccount\":\"" + user
                + "\",\"info\":{\"name\":\"" + name + "\"}}");
        return reply.replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
    }

    /**
     * The body is sent as UTF-8 JSON; the \A delimiter reads the whole reply, and an empty body
     * gives "".
     */
    static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
