/*
 * Checks how ConnectManager fails when init/getInfo returns a bad body, an error code, no usable
 * service state or an HTTP error. Each case goes through SdkTestEnv.connect, which queues one
 * reply and waits for the listener. Each test asserts the numeric error code the SDK reports and,
 * where checked, that ChatData keeps no connect response.
 */
package com.lornetec.live800lib.chatclose;

import android.app.Application;

import com.lornetec.live800lib.SdkTestEnv;
import com.lornetec.live800lib.session.ChatData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ConnectManager's answers to a bad init/getInfo reply: each one ends in onConnectError with its
 * code, and no connect response is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectManagerErrorsTest {

    /**
     * As a rule, the server starts before each test and shuts down after it, so queued replies
     * never carry over.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        SdkTestEnv.setUp(server);
    }

    /**
     * Fails the test if a bad reply was ever reported as a successful connect.
     */
    private SdkTestEnv.ConnectResult connect(String reply) throws Exception {
        SdkTestEnv.ConnectResult result = SdkTestEnv.connect(server, SdkTestEnv.newUser(), reply);
        assertEquals(-1, result.status);
        return result;
    }

    @Test
    public void badRepliesGiveTheirErrorCodes() throws Exception {
        // Each call queues and uses one reply: an empty body gives 103, non-JSON gives 105, and
        // JSON without a code gives 104.
        assertEquals(103, connect("").error.getErrorCode());
        assertEquals(105, connect("<html>").error.getErrorCode());
        assertEquals(104, connect("{\"msg\":\"no code\"}").error.getErrorCode());
        assertNull(ChatData.getInstance().getConnectResponse());

        // A non-zero server code is reported as the error code itself, and the server's msg ends
        // the error message.
        SdkTestEnv.ConnectResult refused = connect("{\"code\":\"20002\",\"msg\":\"no sdk service\"}");
        assertEquals(20002, refused.error.getErrorCode());
        assertTrue(refused.error.getErrorMsg().endsWith("no sdk service"));
        assertNull(ChatData.getInstance().getConnectResponse());
    }

    @Test
    public void noContentOrNoServiceStateIsNoService() throws Exception {
        // Code "0" without content, or with service state "0", both give 107.
        assertEquals(107, connect("{\"code\":\"0\"}").error.getErrorCode());
        assertEquals(107, connect(SdkTestEnv.connectReply("T3", "0", "")).error.getErrorCode());
    }

    @Test
    public void robotStateConnectsAsZeroAndHttpFailureIsNetworkError() throws Exception {
        // State "1" connects with status 0.
        assertEquals(0, SdkTestEnv.connect(server, SdkTestEnv.newUser(), SdkTestEnv.connectReply("T4", "1", "")).status);

        server.enqueue(new MockResponse().setResponseCode(500));
        SdkTestEnv.ConnectResult failed = SdkTestEnv.connect(server, SdkTestEnv.newUser(), "{}");
        // the 500 answered the request; the queued "{}" is left unused
        assertEquals(101, failed.error.getErrorCode());
        // Null even though the robot connect earlier in this test succeeded, so a failed connect
        // leaves no response in ChatData.
        assertNull(ChatData.getInstance().getConnectResponse());
    }
}
