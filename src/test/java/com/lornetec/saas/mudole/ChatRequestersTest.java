/*
 * Drives the chat-desk requesters against a MockWebServer and checks both the callback outcome and
 * the query the server received. Each test queues a canned reply, calls one requester with a
 * callback, waits in RequestersTest.Result.await until the callback fires, and only then takes the
 * recorded request. Closing a chat switches between a visitorID parameter and the im/imType pair,
 * depending on whether the visitor has an IM type. The update check is expected to read two XML
 * layouts.
 */
package com.lornetec.saas.mudole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.request.Network;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The requests behind the chat desk's buttons: accept a waiting visitor (cmd=308), invite a
 * browsing one (cmd=315), close a web or IM chat (cmd=309), and the update check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRequestersTest {
    /**
     * As a JUnit rule the server starts before each test and shuts down after it, answering queued
     * responses in order.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        ApplicationHelper.setApplicationContext(RuntimeEnvironment.getApplication());
        ServerConfig.setServerUrl(server.url("/chatdesk/").toString());
        // Called after setServerUrl; the tests rely on requests then going to the mock server
        // under the /chatdesk/ base.
        Network.getInstance().initHost();
    }

    @Test
    public void acceptAndInviteAVisitor() throws Exception {
        // A body of "1" is the reply the requesters count as success.
        server.enqueue(new MockResponse().setBody("1"));
        RequestersTest.Result accepted = new RequestersTest.Result();
        new AgreeDialogueTask().checkVisitorStatus("v1", "wechat", accepted);
        assertEquals("success", accepted.await());
        // Taken after the callback fired, so the request is already recorded and takeRequest
        // returns at once.
        HttpUrl accept = request().getRequestUrl();
        assertEquals("308", accept.queryParameter("cmd"));
        assertEquals("v1", accept.queryParameter("visitorID"));
        assertEquals("wechat", accept.queryParameter("imType"));

        server.enqueue(new MockResponse().setBody("1"));
        RequestersTest.Result invited = new RequestersTest.Result();
        new ChattingStatusModule().checkNowChatting("v2", invited);
        assertEquals("success", invited.await());
        HttpUrl invite = request().getRequestUrl();
        assertEquals("315", invite.queryParameter("cmd"));
        assertEquals("v2", invite.queryParameter("visitorID"));
    }

    @Test
    public void closingAWebChatAsksForTheSurvey() throws Exception {
        server.enqueue(new MockResponse().setBody("1"));
        VisitorInfo visitor = new VisitorInfo();
        visitor.setVisitorId("v1");
        RequestersTest.Result closed = new RequestersTest.Result();
        // The visitor has no IM type set, which selects the web-chat form of the close request,
        // carrying visitorID and popSurvey=1.
        new VisitorCloser().closeVisitor(visitor, new Account(), closed);
        assertEquals("success", closed.await());
        HttpUrl url = request().getRequestUrl();
        assertEquals("309", url.queryParameter("cmd"));
        assertEquals("v1", url.queryParameter("visitorID"));
        assertEquals("1", url.queryParameter("popSurvey"));
    }

    @Test
    public void closingAnImChatNamesTheImAccount() throws Exception {
        server.enqueue(new MockResponse().setBody("1"));
        VisitorInfo visitor = new VisitorInfo();
        visitor.setVisitorId("wx-user");
        visitor.setImtp("wechat");
        RequestersTest.Result closed = new RequestersTest.Result();
        // With an IM type set, the close request sends the visitor id as the im parameter and
        // leaves out visitorID entirely.
        new VisitorCloser().closeVisitor(visitor, new Account(), closed);
        assertEquals("success", closed.await());
        HttpUrl url = request().getRequestUrl();
        assertEquals("wx-user", url.queryParameter("im"));
        assertEquals("wechat", url.queryParameter("imType"));
        assertNull(url.queryParameter("visitorID"));
    }

    @Test
    public void updateCheckReadsAFlatVersionFile() throws Exception {
        // The spaces around the version text must be trimmed: " 2.5 " has to come back as "2.5".
        server.enqueue(new MockResponse().setBody("<version> 2.5 </version>"));
        AtomicReference<String> version = new AtomicReference<>();
        new VersionChecker().checkVersion(versionCallback(version));
        assertEquals("2.5", RequestersTest.Result.await(version));
        // The update file is fetched from the update path relative to the /chatdesk/ base, not
        // through OperatorServer.
        assertEquals("/chatdesk/" + ServerConfig.getUpdateUrl(), request().getPath());
    }

    @Test
    public void updateFileWrappedInARootElementIsRead() throws Exception {
        // The same version value, nested under a root element beside an apkurl; the checker must
        // find it in either layout.
        server.enqueue(new MockResponse().setBody("<update><version>2.5</version><apkurl>u</apkurl></update>"));
        AtomicReference<String> version = new AtomicReference<>();
        new VersionChecker().checkVersion(versionCallback(version));
        assertEquals("2.5", RequestersTest.Result.await(version));
    }

    /**
     * takeRequest returns null after five seconds with nothing received. Turning that into an
     * AssertionError gives a clear failure instead of a NullPointerException on the next call.
     */
    private RecordedRequest request() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        if (request == null) {
            throw new AssertionError("no request reached the server");
        }
        return request;
    }

    /**
     * Stores the version string on success and the marker "failure" otherwise, so one
     * AtomicReference tells the two outcomes apart and await stops as soon as either arrives.
     */
    private static VersionChecker.VersionCallback versionCallback(final AtomicReference<String> version) {
        return new VersionChecker.VersionCallback() {
            @Override
            public void onFailure() {
                version.set("failure");
            }

            @Override
            public void onSuccess(VersionChecker.VersionInfo versionInfo) {
                version.set(versionInfo.getVersion());
            }
        };
    }
}
