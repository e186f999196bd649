/*
 * Static helpers that make each SDK test start from the same state. setUp points the SDK at a
 * MockWebServer and clears the singletons a previous test may have filled. The connect helpers
 * queue an init reply, run ConnectManager and wait for its listener. The SDK delivers callbacks on
 * the main looper, so await has to keep idling that looper while polling a condition. It fails
 * after ten seconds rather than hanging.
 */
package com.lornetec.live800lib;

import android.os.Looper;

import com.lornetec.live800lib.chatclose.ConnectManager;
import com.lornetec.live800lib.config.ServerConfig;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLHelp;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVConnectListener;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.session.ChatData;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sets the SDK up as a host app does (context, server URL, app key and secret) against a
 * MockWebServer on loopback, with a fresh local store for each test.
 */
public final class SdkTestEnv {

    /**
     * Only static members, so no instances are made.
     */
    private SdkTestEnv() {
    }

    /** Points the SDK at server's "/sdk" and opens a new, empty store. */
    public static void setUp(MockWebServer server) throws Exception {
        ChatData.getInstance().setAppContext(RuntimeEnvironment.getApplication());
        // Clears what an earlier connect stored in the shared ChatData, so a test that expects no
        // response does not see an old one.
        ChatData.getInstance().setConnectResponse(null);
        ChatData.getInstance().setUserInfo(null);
        // the store singletons hold the database of the previous test's application
        resetStatic(SQLHelp.class, "mInstance");
        resetStatic(SQLModule.class, "mInstance");
        // Every SDK path is then prefixed with "/sdk", which is why assertPath expects paths such
        // as "/sdk/init/getInfo".
        String url = server.url("/sdk").toString();
        ServerConfig.setServerUrl2(url);
        ServerConfig.setAppKey2("key-1");
        ServerConfig.setAppSecret("secret-1");
    }

    private static void resetStatic(Class<?> type, String name) throws Exception {
        // getDeclaredField throws if the field is renamed, so a change to either store class shows
        // up here first.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Null for both the instance and the value: a static field has no target object.
        field.set(null, null);
    }

    public static LIVUserInfo newUser() {
        LIVUserInfo userInfo = new LIVUserInfo();
        // A random id keeps users apart across tests and repeated connects in one test.
        userInfo.setUserId("u-" + UUID.randomUUID());
        userInfo.setName("Visitor");
        userInfo.setTrustUser(true);
        return userInfo;
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** The init/getInfo reply for a service state ("1" robot, "2" operator). */
    public static String connectReply(String token, String status, String fileServerUrl) {
        return "{\"code\":\"0\",\"msg\":\"\",\"content\":{\"token\":\"" + token + "\",\"currentServiceStatus\":\"" + status
                + "\",\"serviceStatus\":\"" + status + "\",\"switchHumanButton\":\"1\",\"robotWelcome\":\"Hi #userName#\","
                + "\"isOpenSuggest\":\"1\",\"fileServerUrl\":\"" + fileServerUrl + "\",\"productInfoUrl\":\"\",\"url\":\"\"}}";
    }

    /** Connects userInfo through ConnectManager, answering init/getInfo with reply. */
    public static ConnectResult connect(MockWebServer server, LIVUserInfo userInfo, String reply) throws Exception {
        // The reply is queued before connecting, so the server has it when the request arrives.
        server.enqueue(json(reply));
        final ConnectResult result = new ConnectResult();
        new ConnectManager().connect(userInfo, new LIVConnectListener() {
            @Override
            public void onConnectSuccess(int status) {
                result.status = status;
                result.done = true;
            }

            @Override
            public void onConnectError(LIVError error) {
                result.error = error;
                result.done = true;
            }
        });
        // Waits up to 5 s for the request and gives null if none came; the listener may still be
        // pending, which is why await follows.
        result.request = server.takeRequest(5, TimeUnit.SECONDS);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.done;
            }
        });
        return result;
    }

    /** Connects as an operator-served visitor and checks it worked. */
    public static ConnectResult connectToOperator(MockWebServer server, LIVUserInfo userInfo) throws Exception {
        // Any trailing slash is stripped from the file server URL so the SDK's upload path joins
        // to it cleanly, e.g. "/files" plus "/media/upload".
        ConnectResult result = connect(server, userInfo, connectReply("T1", "2", server.url("/files").toString().replaceAll("/$", "")));
        // A "2" service state comes back as status 1 in onConnectSuccess.
        assertEquals(1, result.status);
        return result;
    }

    /** Runs the main looper until condition holds (the SDK posts its callbacks there). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the callbacks the SDK has posted, then checks the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives the network threads time to post before the next idle.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    public static void assertPath(RecordedRequest request, String method, String path) {
        assertEquals(method, request.getMethod());
        // startsWith lets a query string follow the path, and the actual path is the failure
        // message.
        assertTrue(request.getPath(), request.getPath().startsWith(path));
    }

    public static class ConnectResult {
        /**
         * Written by listener callbacks and read by the polling thread, hence volatile; status
         * stays -1 until onConnectSuccess sets it.
         */
        public volatile boolean done;
        public volatile int status = -1;
        public volatile LIVError error;
        public RecordedRequest request;
    }
}
