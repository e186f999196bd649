/*
 * Checks which replies set the session cookie that Network then sends. The cookie store lives in
 * the AppContextHolder singleton, so setUp clears it before each test. A login stores the
 * JSESSIONID from its reply, and later requests send it back. A Set-Cookie on another command's
 * reply must not replace it.
 */
package com.lornetec.saas.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.app.AppContextHolder;
import com.lornetec.saas.app.ServerConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The session cookie: kept only from the login (cmd=301) or serial verification (cmd=370) replies,
 * then sent with every later request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionCookieTest {
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        ApplicationHelper.setApplicationContext(RuntimeEnvironment.getApplication());
        // Without this, a cookie kept by an earlier test would be sent with the first request and
        // break the null check below.
        AppContextHolder.getInstance().getCookieStore().clear();
        ServerConfig.setServerUrl(server.url("/chatdesk/").toString());
        Network.getInstance().initHost();
    }

    @Test
    public void loginCookieIsSentWithLaterRequests() throws Exception {
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "JSESSIONID=abc; Path=/")
                .setBody("<root><msg tp=\"808\" rtp=\"1\" ptp=\"4\" sta=\"1\" oid=\"1001\"/></root>"));
        server.enqueue(new MockResponse().setBody("1"));

        // blockingFirst and string() finish each reply before the next call, so the requests reach
        // the server in order.
        Network.getInstance().getLoginApi().getLoginObservable("e", "", "MI", "zh", 1L).blockingFirst().string();
        Network.getInstance().getSignOutObservable().blockingFirst().string();

        // The login itself goes out without a cookie; only its reply supplies one.
        assertNull(server.takeRequest(5, TimeUnit.SECONDS).getHeader("Cookie"));
        // Only the name=value pair is sent back; the Path attribute is not part of the header.
        assertEquals("JSESSIONID=abc", server.takeRequest(5, TimeUnit.SECONDS).getHeader("Cookie"));
    }

    @Test
    public void otherRepliesDoNotReplaceTheSessionCookie() throws Exception {
        // This login reply is only "<root/>", yet its cookie must still be kept, so keeping
        // depends on the command and not on the body.
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "JSESSIONID=abc; Path=/").setBody("<root/>"));
        server.enqueue(new MockResponse().addHeader("Set-Cookie", "JSESSIONID=other; Path=/").setBody("1"));
        server.enqueue(new MockResponse().setBody("1"));

        Network.getInstance().getLoginApi().getLoginObservable("e", "", "MI", "zh", 1L).blockingFirst().string();
        Network.getInstance().getChangeLoginStatusObservable("1").blockingFirst().string();
        Network.getInstance().getSignOutObservable().blockingFirst().string();

        // Skips the login and status-change requests; the third request, the sign-out, is the one
        // checked.
        server.takeRequest(5, TimeUnit.SECONDS);
        server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("JSESSIONID=abc", server.takeRequest(5, TimeUnit.SECONDS).getHeader("Cookie"));
        // The store still holds one cookie under Network.KEY, so the "other" value was dropped
        // rather than added beside it.
        assertEquals(1, AppContextHolder.getInstance().getCookieStore().get(Network.KEY).size());
    }
}
