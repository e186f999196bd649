/*
 * Opens the chat screen the way a host app does, through SdkManager and the intent it starts. The
 * SDK's requests go to a MockWebServer, whose dispatch routes each path prefix to a canned reply.
 * Tests steer the replies through the volatile fields and the poll queue, then read back what the
 * SDK sent through requests, count, last and body. start must run before open and stop after the
 * screen is destroyed, because start resets the SdkManager singleton and binds the receiver
 * service. The static helpers build PNG bytes and files, and keep the main looper running while
 * the SDK's own threads post their results.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.lornetec.live800lib.SdkTestEnv;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.service.LIVReceiverService;
import com.lornetec.live800lib.session.ChatData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen opened the way a host app opens it (SdkManager), against a MockWebServer that
 * answers the SDK's paths as the chat server does: connect, robot, operator send and poll, upload.
 */
class ChatScreenTestEnv extends Dispatcher {

    final MockWebServer server = new MockWebServer();
    /**
     * Written on MockWebServer's dispatch thread and read on the test thread, hence a
     * copy-on-write list.
     */
    final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    /** "1" robot, "2" operator */
    volatile String status = "1";
    /**
     * Written into the connect reply's productInfoUrl field.
     */
    volatile String productInfoUrl = "";
    /**
     * Wrapped into the content array of every /sdk/robot/ answer except prediction.
     */
    volatile String robotReply = "{\"msgType\":\"robotText\",\"content\":\"Delivery takes 3 days.\","
            + "\"relatedQuestions\":[\"Where is my parcel?\",\"Can I return it?\"],\"needEvaluate\":\"1\","
            + "\"relatedQuestionTips\":\"You may also ask\",\"robotChatDetailId\":\"d1\",\"answerId\":\"a1\","
            + "\"other\":\"{\\\"solved\\\":\\\"s\\\",\\\"unsolved\\\":\\\"u\\\"}\"}";
    /** how long the prediction answer takes */
    volatile long predictionDelayMs;
    /** poll answers, one content array each */
    final ConcurrentLinkedQueue<String> polls = new ConcurrentLinkedQueue<>();
    /**
     * A new user from SdkTestEnv on each start, used by every open.
     */
    LIVUserInfo userInfo;

    void start() throws Exception {
        // The dispatcher is set before start, so the very first request is routed here.
        server.setDispatcher(this);
        server.start();
        SdkTestEnv.setUp(server);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        Intent serviceIntent = new Intent(app, LIVReceiverService.class);
        // Robolectric starts no services, so bindService for this intent is handed the binder of a
        // service set up here.
        LIVReceiverService service = Robolectric.setupService(LIVReceiverService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(serviceIntent,
                new ComponentName(app, LIVReceiverService.class), service.onBind(serviceIntent));
        // the manager keeps its senders, and they the store of the previous test
        for (String name : new String[] {"connectionManager", "messageSender", "closeRequester", "serviceListener"}) {
            Field field = SdkManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(SdkManager.getInstance(), null);
        }
        // Runs after the reflective reset, so the manager starts without the previous test's
        // senders.
        SdkManager.getInstance().init(app);
        userInfo = SdkTestEnv.newUser();
    }

    void stop() throws Exception {
        // Stops the manager's timer and drops receiver listeners, so nothing from this test runs
        // into the next.
        SdkManager.getInstance().stopTimer();
        LIVReceiver.getInstance().cleanReceiverListener();
        try {
            server.shutdown();
        } catch (java.io.IOException e) {
            // a kept-alive connection of the SDK's client may outlive the test: not a job's fault
        }
    }

    /** The host app's call, then the screen it started, connected. */
    ActivityController<LIVChatActivity> open() throws Exception {
        // A bare activity plays the host app; the chat screen's intent is then taken from the
        // host's shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SdkManager.getInstance().startChatActivity(host, userInfo, "secret-1");
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<LIVChatActivity> controller = Robolectric.buildActivity(LIVChatActivity.class, started).setup();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ChatData holds the connect answer once the /sdk/init/getInfo reply has been
                // handled.
                return ChatData.getInstance().getConnectResponse() != null;
            }
        });
        // 300 ms more on the main looper for the work the connect sets off.
        idle(300);
        return controller;
    }

    /**
     * Prefix match, so count("/sdk/robot/") also counts prediction requests.
     */
    int count(String path) {
        int n = 0;
        for (RecordedRequest r : requests) {
            if (r.getPath().startsWith(path)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the last match in order of arrival, or null when none matches.
     */
    RecordedRequest last(String path) {
        RecordedRequest found = null;
        for (RecordedRequest r : requests) {
            if (r.getPath().startsWith(path)) {
                found = r;
            }
        }
        return found;
    }

    String body(String path) {
        RecordedRequest r = last(path);
        // Reads a clone of the recorded body, so later calls can read the same body again.
        return r == null ? null : r.getBody().clone().readUtf8();
    }

    /** A 64 x 48 PNG in one colour. */
    static byte[] pngBytes(int color) {
        // Fills a 64 x 48 ARGB bitmap with one colour and compresses it to PNG, which is lossless,
        // so the quality of 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A file with the given bytes in the app's files directory. */
    static File file(String name, byte[] bytes) throws Exception {
        // Overwrites any file of that name in the files directory.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        SdkTestEnv.await(condition);
    }

    static void idle(long ms) throws Exception {
        // Runs the main looper's queued tasks every 10 ms until ms has passed, then once more so
        // tasks posted during the last sleep also run.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String path = request.getPath();
        // Strips any trailing slash, so the base passed to connectReply ends without one.
        String files = server.url("/files").toString().replaceAll("/$", "");
        if (path.startsWith("/sdk/init/getInfo")) {
            // Puts the server's /eval URL plus "?x=1" into the empty url field and productInfoUrl
            // into its field. A replace changes nothing if its exact text is absent.
            return SdkTestEnv.json(SdkTestEnv.connectReply("T1", status, files).replace("\"url\":\"\"",
                    "\"url\":\"" + server.url("/eval") + "?x=1\"").replace("\"productInfoUrl\":\"\"",
                    "\"productInfoUrl\":\"" + productInfoUrl + "\""));
        }
        // Must come before the /sdk/robot/ branch, whose prefix also matches prediction paths.
        if (path.startsWith("/sdk/robot/prediction")) {
            return SdkTestEnv.json("{\"code\":\"0\",\"content\":[{\"msgType\":\"robotPrediction\",\"predictions\":[\"delivery time\",\"delivery cost\"]}]}")
                    .setBodyDelay(predictionDelayMs, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        if (path.startsWith("/sdk/robot/")) {
            return SdkTestEnv.json("{\"code\":\"0\",\"content\":[" + robotReply + "]}");
        }
        if (path.startsWith("/sdk/operator/getMsg")) {
            // Each poll takes one queued answer; an empty queue gives an empty content array.
            String items = polls.poll();
            return SdkTestEnv.json("{\"code\":\"0\",\"content\":[" + (items == null ? "" : items) + "]}");
        }
        if (path.startsWith("/sdk/operator/sendMsg")) {
            return SdkTestEnv.json("{\"code\":\"0\"}");
        }
        if (path.startsWith("/files/media/upload")) {
            // requests.size() already counts this request, so each upload in a test gets its own
            // id, for example m5 for the fifth recorded request.
            return SdkTestEnv.json("{\"code\":\"0\",\"mediaId\":\"m" + requests.size() + "\"}");
        }
        if (path.startsWith("/img.png")) {
            return new MockResponse().setBody(new okio.Buffer().write(pngBytes(Color.RED)));
        }
        // Any other path gets a 404.
        return new MockResponse().setResponseCode(404);
    }
}
