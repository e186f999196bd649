/*
 * Opens the chat screen the way a host app would, against a chat server already running on a local
 * port. It sets up the service binding and permissions the screen needs, plays the host app's
 * calls to SdkManager, and builds the started chat activity. It then idles the main looper while
 * the SDK's threads work, prints the view tree, saves a screenshot and runs SdkChatExampleJobs on
 * the same screen and user. screenshot and print are public static so the jobs can reuse them.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.request.RequestInfo;
import com.lornetec.live800lib.live800sdk.service.LIVReceiverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK as a host app opens it, against the chat server stand-in on 127.0.0.1:8800 (start it
 * first: java stubs/server/ChatServer.java 8800). Prints the chat screen's views and saves
 * target/sdk-chat.png. Not a test (no *Test name): run it with
 * mvn -q test -Dtest=SdkChatExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkChatExample {

    @Test
    public void openTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts no services by itself: the service's binder is handed to bindService
        Intent serviceIntent = new Intent(app, LIVReceiverService.class);
        LIVReceiverService service = Robolectric.setupService(LIVReceiverService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, LIVReceiverService.class), service.onBind(serviceIntent));
        // the user has allowed what the chat screen asks for
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        // A bare activity plays the host app that starts the chat.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // --- the host app's part ---
        SdkManager.getInstance().init(host);
        SdkManager.getInstance().setServerUrl("http://127.0.0.1:8800/sdk");
        SdkManager.getInstance().setAppKey("demo-app-key");
        LIVUserInfo userInfo = new LIVUserInfo();
        // The current time in the id makes each run a new user on the server.
        userInfo.setUserId("host-user-" + System.currentTimeMillis());
        userInfo.setName("Sam");
        userInfo.setTrustUser(true);
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setEnterUrl("platform=android&version=1.0");
        requestInfo.setReferrer("SdkChatExample");
        userInfo.setRequestInfo(requestInfo);
        SdkManager.getInstance().startChatActivity(host, userInfo, "demo-app-secret");
        // ---

        Intent started = shadowOf(host).getNextStartedActivity();
        LIVChatActivity chat = Robolectric.buildActivity(LIVChatActivity.class, started).setup().get();
        // the SDK talks to the server on its own threads and posts the answers to the main looper
        for (int i = 0; i < 60; i++) {
            // 60 rounds of 50 ms, about 3 s, for the connect and the first answers to arrive and
            // run on the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        print(chat.getWindow().getDecorView(), 0);
        screenshot(chat, "target/sdk-chat.png");

        // then each job of the chat screen, with operator alice answering through the server
        new SdkChatExampleJobs(host, chat, userInfo).run();
    }

    /**
     * Lays the window out at exactly 480 x 800, draws it into a bitmap of that size and writes a
     * PNG; native graphics mode makes the draw produce real pixels.
     */
    public static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if its
        // directory does not exist.
        File png = new File(path);
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints one line per view, indented two spaces per depth, with the view's class, id, any text
     * and its visibility when not visible.
     */
    public static void print(View view, int depth) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids with no resource entry, and the bare number
                // is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        System.out.println(line);
        // Children of a gone or invisible group are skipped, so such a group prints as a single
        // line.
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
