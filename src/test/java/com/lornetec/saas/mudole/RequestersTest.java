/*
 * Exercises the single-purpose requesters over Network against a MockWebServer. The checks cover
 * the command number, query and form fields each one sends, and how it turns the reply into a
 * callback. Every test queues canned replies, calls a requester with a callback, blocks in
 * Result.await while the main looper runs, and then inspects the recorded requests in the order
 * they were sent. The later tests pin shared rules: only an HTTP success whose body is "1" counts,
 * the FAQ chain stops at the first refusal, a non-numeric server time is an error, and the
 * image/file API sends its file as a multipart part.
 */
package com.lornetec.saas.mudole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.mudole.push.PushChannel;
import com.lornetec.saas.request.Network;
import com.lornetec.saas.request.api.cmd331_send_image_and_file_message.SendImageAndFileMessageApi;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml890Message;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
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

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The requesters over Network: each sends the request its screen expects to the operator server
 * (answered here by a MockWebServer) and reads the reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestersTest {
    /**
     * Started before and shut down after every test; replies are served in the order they were
     * enqueued.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        ApplicationHelper.setApplicationContext(RuntimeEnvironment.getApplication());
        ServerConfig.setServerUrl(server.url("/chatdesk/").toString());
        // Must follow setServerUrl so Network's requests go to this test's server under
        // /chatdesk/.
        Network.getInstance().initHost();
    }

    @Test
    public void signOutSendsCmd302() throws Exception {
        server.enqueue(new MockResponse().setBody("1"));
        Result result = new Result();
        new SignOutRequester().signOut(result);
        assertEquals("success", result.await());
        HttpUrl url = request().getRequestUrl();
        // Command requests go to OperatorServer under the base, and the cmd parameter selects the
        // command.
        assertEquals("/chatdesk/OperatorServer", url.encodedPath());
        assertEquals("302", url.queryParameter("cmd"));
    }

    @Test
    public void noVisitorCheckSendsTheFlag() throws Exception {
        server.enqueue(new MockResponse().setBody("1"));
        Result result = new Result();
        // The flag passed in is sent unchanged as the status parameter.
        new NoVisitorChecker().checkNoVisitor("0", result);
        assertEquals("success", result.await());
        HttpUrl url = request().getRequestUrl();
        assertEquals("365", url.queryParameter("cmd"));
        assertEquals("0", url.queryParameter("status"));
    }

    @Test
    public void autoChatSettingsGoInQueryAndForm() throws Exception {
        server.enqueue(new MockResponse().setBody("1"));
        Xml890Message settings = new Xml890Message();
        settings.setEnableAutoWelcome("1");
        settings.setWelcomeContent("Hello");
        settings.setEnableAutoRequest("0");
        settings.setAcceptRequestSlice("5");
        settings.setEnableAutoResponse("1");
        settings.setResponseContent("One moment");
        settings.setAutoResponseSlice("30");
        settings.setAutoResponseCnt("2");
        Result result = new Result();
        new AutoChatSaver().saveAutoChatContent("1001", settings, result);
        assertEquals("success", result.await());
        RecordedRequest request = request();
        // This requester posts. The asserts split the fields: oid and WelcomeContent travel in the
        // query string, and ResponseContent and AutoResponseCnt in the form body.
        assertEquals("POST", request.getMethod());
        assertEquals("373", request.getRequestUrl().queryParameter("cmd"));
        assertEquals("1001", request.getRequestUrl().queryParameter("oid"));
        assertEquals("Hello", request.getRequestUrl().queryParameter("WelcomeContent"));
        String form = request.getBody().readUtf8();
        // The form body is URL-encoded, so the space in "One moment" arrives as %20. The body is
        // passed as the assert message so a failure shows it.
        assertTrue(form, form.contains("ResponseContent=One%20moment"));
        assertTrue(form, form.contains("AutoResponseCnt=2"));
    }

    @Test
    public void pushTokenIsReportedWithItsChannel() throws Exception {
        server.enqueue(new MockResponse().setBody("1"));
        Result result = new Result();
        // The channel enum is sent as its short code, with HUA_WEI becoming "HW", alongside the
        // token and status 1.
        new RunningStateReporter().reportRunningState(PushChannel.HUA_WEI, "token-1", result);
        assertEquals("success", result.await());
        HttpUrl url = request().getRequestUrl();
        assertEquals("366", url.queryParameter("cmd"));
        assertEquals("HW", url.queryParameter("pushType"));
        assertEquals("token-1", url.queryParameter("devtoken"));
        assertEquals("1", url.queryParameter("status"));
    }

    @Test
    public void serverTimeGivesTheClockOffset() throws Exception {
        // The mock server answers with a time one hour ahead of the local clock, written as
        // milliseconds followed by a newline.
        long serverTime = System.currentTimeMillis() + 3_600_000L;
        server.enqueue(new MockResponse().setBody(serverTime + "\n"));
        AtomicReference<Long> offset = new AtomicReference<>();
        new ServerTimeCalibrator().syncServerTime(new ServerTimeCalibrator.TimeSyncCallback() {
            @Override
            public void onTimeOffset(long timeDifference) {
                offset.set(timeDifference);
            }

            @Override
            public void onError(Throwable error) {
                offset.set(Long.MIN_VALUE);
            }
        });
        long value = Result.await(offset);
        // The offset is server time minus local time, here about 3,600,000 ms. Ten seconds of
        // slack absorbs the time between building the reply and reading it.
        assertTrue("offset " + value, Math.abs(value - 3_600_000L) < 10_000L);
        // The time comes from a page beside OperatorServer, not from a cmd request.
        assertEquals("/chatdesk/chatdesktime.jsp", request().getPath());
    }

    @Test
    public void faqUpdateAsksCompanyFaqLinksThenPrivateFaq() throws Exception {
        server.enqueue(new MockResponse().setBody("1"));
        server.enqueue(new MockResponse().setBody("1"));
        server.enqueue(new MockResponse().setBody("1"));
        Result result = new Result();
        // Three replies are queued because a full update makes three requests in sequence.
        new FaqTask().requestFaq("12", "4", "3", true, result);
        assertEquals("success", result.await());
        // First comes the company FAQ, cmd 320 with self=2 and the first version argument "12".
        // Then comes cmd 349, and last the operator's own FAQ with self=1 and the third argument
        // "3".
        HttpUrl company = request().getRequestUrl();
        assertEquals("320", company.queryParameter("cmd"));
        assertEquals("2", company.queryParameter("self"));
        assertEquals("12", company.queryParameter("ver"));
        assertEquals("349", request().getRequestUrl().queryParameter("cmd"));
        HttpUrl own = request().getRequestUrl();
        assertEquals("1", own.queryParameter("self"));
        assertEquals("3", own.queryParameter("ver"));
    }

    @Test
    public void passwordAndStatusChanges() throws Exception {
        server.enqueue(new MockResponse().setBody("1"));
        Result password = new Result();
        new PasswordRequester().changePassword("old123abc", "new456def", password);
        assertEquals("success", password.await());
        RecordedRequest request = request();
        assertEquals("323", request.getRequestUrl().queryParameter("cmd"));
        // Both passwords go in the form body, old before new, and not in the query.
        assertEquals("oldPassword=old123abc&newPassword=new456def", request.getBody().readUtf8());

        server.enqueue(new MockResponse().setBody("1"));
        Result status = new Result();
        // The status string is sent unchanged as status with cmd 316.
        new LoginStatusRequester().changeLoginStatus("2", status);
        assertEquals("success", status.await());
        HttpUrl url = request().getRequestUrl();
        assertEquals("316", url.queryParameter("cmd"));
        assertEquals("2", url.queryParameter("status"));
    }

    // ---- the rules the requesters rest on ----

    @Test
    public void onlyAReplyOfOneIsSuccess() throws Exception {
        // Three replies that must each give failure: a body of "0", an HTTP 500 even with body
        // "1", and an empty body.
        server.enqueue(new MockResponse().setBody("0"));
        server.enqueue(new MockResponse().setResponseCode(500).setBody("1"));
        server.enqueue(new MockResponse().setBody(""));
        for (int i = 0; i < 3; i++) {
            Result result = new Result();
            new SignOutRequester().signOut(result);
            assertEquals("reply " + i, "failure", result.await());
        }
        server.enqueue(new MockResponse().setBody("0"));
        Result transit = new Result();
        // A different requester follows the same rule: its reply of "0" is also failure.
        new TransitTask().requestAgreeAndRefuseTransit("1", "c1", "8000001", "", transit);
        assertEquals("a transfer answered 0", "failure", transit.await());
    }

    @Test
    public void faqUpdateStopsAtTheFirstRefusal() throws Exception {
        server.enqueue(new MockResponse().setBody("0"));
        Result result = new Result();
        new FaqTask().requestFaq("12", "4", "3", true, result);
        assertEquals("failure", result.await());
        // Consumes the one request that was sent. The null below then shows that no second FAQ
        // request followed within 200 ms.
        request();
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void serverTimeThatIsNoNumberIsAnError() throws Exception {
        // An HTML page instead of digits must go to onError, and Long.MIN_VALUE marks that path
        // for the assert.
        server.enqueue(new MockResponse().setBody("<html>not found</html>"));
        AtomicReference<Long> offset = new AtomicReference<>();
        new ServerTimeCalibrator().syncServerTime(new ServerTimeCalibrator.TimeSyncCallback() {
            @Override
            public void onTimeOffset(long timeDifference) {
                offset.set(timeDifference);
            }

            @Override
            public void onError(Throwable error) {
                offset.set(Long.MIN_VALUE);
            }
        });
        assertEquals(Long.MIN_VALUE, (long) Result.await(offset));
    }

    @Test
    public void theImageAndFileApiSendsTheFileAsAPart() throws Exception {
        server.enqueue(new MockResponse().setBody("1"));
        // The API interface is built on a bare Retrofit with only the RxJava2 call adapter,
        // bypassing Network, so the request shape comes from the interface alone.
        SendImageAndFileMessageApi api = new Retrofit.Builder().baseUrl(server.url("/chatdesk/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(SendImageAndFileMessageApi.class);
        api.getSendImageAndFileObservable("1", "000000", "V1", "2", "5", "a.txt", "0",
                RequestBody.create(MediaType.parse("file"), "hello")).blockingFirst();
        RecordedRequest request = request();
        assertEquals("331", request.getRequestUrl().queryParameter("cmd"));
        String body = request.getBody().readUtf8();
        // The multipart body must hold a part named file that carries the request body's bytes.
        assertTrue(body, body.contains("name=\"file\"") && body.contains("hello"));
    }

    /**
     * takeRequest yields null after five seconds; the AssertionError turns that into a readable
     * failure.
     */
    private RecordedRequest request() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        if (request == null) {
            throw new AssertionError("no request reached the server");
        }
        return request;
    }

    /**
     * The callback of every requester here: waits for its answer, delivered on the main looper.
     */
    static class Result extends AtomicReference<String> implements BaseModule.ResultCallback,
            SignOutRequester.SignOutCallback, NoVisitorChecker.NoVisitorCallback, AutoChatSaver.AutoChatCallback,
            RunningStateReporter.RunningStateCallback, PasswordRequester.PasswordCallback,
            LoginStatusRequester.LoginStatusCallback, FaqTask.FaqCallback, VisitorCloser.CloseCallback,
            TransitTask.TransitCallback {
        /**
         * One instance can be handed to any of the listed requesters, and success and failure are
         * stored as fixed strings for the asserts.
         */
        @Override
        public void onSuccess() {
            set("success");
        }

        @Override
        public void onFailure() {
            set("failure");
        }

        String await() throws InterruptedException {
            return await(this);
        }

        /**
         * Polls for up to ten seconds. Each pass runs pending main-looper tasks, where the
         * callbacks are delivered, then sleeps 10 ms. Without idle() the queued callbacks would
         * not run while the test thread waits. On timeout it returns null, which fails the
         * caller's assertEquals.
         */
        static <T> T await(AtomicReference<T> ref) throws InterruptedException {
            long end = System.currentTimeMillis() + 10_000L;
            while (ref.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return ref.get();
        }
    }
}
