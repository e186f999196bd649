/*
 * Checks LogFacade with a composite that holds a recording client and the logcat client: every
 * record reaches both, exceptions reach the reporters with the app info map, the level filter
 * drops records, long messages are split for logcat, and an empty composite still logs to logcat.
 * setUp clears ShadowLog and reinitialises the facade before each test, so records from one test
 * never show in another.
 */
package com.lornetec.base.log.client;

import android.app.Application;
import android.util.Log;

import com.lornetec.base.appinfo.AppInfo;
import com.lornetec.base.log.ExceptionReporter;
import com.lornetec.base.log.LogFacade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFacadeTest {
    /** A client that keeps what reaches it. */
    static class RecordingClient extends LogClient implements ExceptionReporter {
        List<String> lines;
        Map<String, String> reportedData;
        Throwable reported;

        @Override
        void init() {
            // lines is created in init rather than at construction, so the assertions on it only
            // pass if the facade initialises its clients.
            lines = new ArrayList<>();
        }

        @Override
        void write(String tag, String message) {
            lines.add(tag + ":" + message);
        }

        @Override
        void writeWithThrowable(String tag, String message, Throwable throwable) {
            // Records tag, message and the throwable's message joined by colons, as the first test
            // expects.
            lines.add(tag + ":" + message + ":" + throwable.getMessage());
        }

        @Override
        public void report(Map<String, String> data, Throwable throwable) {
            // Keeps the last report only; a second report replaces both fields.
            reportedData = data;
            reported = throwable;
        }
    }

    private RecordingClient recorder;

    @Before
    public void setUp() {
        ShadowLog.clear();
        recorder = new RecordingClient();
        LogFacade.init(RuntimeEnvironment.getApplication(), Log.VERBOSE, new CompositeLogClient() {
            @Override
            public List<LogClient> createClients(List<LogClient> clients) {
                clients.add(recorder);
                clients.add(new LogcatClient());
                return clients;
            }
        });
        // The provider's map is what the reporter should receive as data, with operatorId 7.
        AppInfo.getInstance().setProvider(() -> Collections.singletonMap("operatorId", "7"));
    }

    @Test
    public void logPassesTheRecordToEveryClient() {
        LogFacade.log("chat", "connected");
        LogFacade.logWithThrowable("chat", "failed", new IllegalStateException("timeout"));

        assertEquals("[chat:connected, chat:failed:timeout]", recorder.lines.toString());
        List<ShadowLog.LogItem> logcat = ShadowLog.getLogsForTag("chat");
        // Logcat got both records under the tag, the second one carrying its throwable.
        assertEquals(2, logcat.size());
        assertEquals("connected", logcat.get(0).msg);
        assertEquals("timeout", logcat.get(1).throwable.getMessage());
    }

    @Test
    public void exceptionsReachTheReportersWithTheAppInfo() {
        Exception e = new Exception("boom");
        LogFacade.postException(e);

        assertSame(e, recorder.reported);
        assertEquals("7", recorder.reportedData.get("operatorId"));
    }

    @Test
    public void levelAndLengthRules() {
        // A level above WARN drops every record.
        LogClient.setLevel(Log.ERROR);
        // setLevel is a static call on LogClient, so the level applies to the recorder too; the
        // test sets VERBOSE again before its second part.
        LogFacade.log("chat", "dropped");
        assertTrue(recorder.lines.isEmpty());

        // Long messages reach logcat in 1024-char pieces, the throwable with the last one.
        LogClient.setLevel(Log.VERBOSE);
        StringBuilder text = new StringBuilder();
        // 2500 characters split into 1024 + 1024 + 452, giving the three pieces asserted below.
        for (int i = 0; i < 2500; i++) text.append('x');
        LogFacade.logWithThrowable("long", text.toString(), new RuntimeException("end"));
        List<ShadowLog.LogItem> pieces = ShadowLog.getLogsForTag("long");
        assertEquals(3, pieces.size());
        assertEquals(1024, pieces.get(0).msg.length());
        assertEquals(452, pieces.get(2).msg.length());
        assertEquals(null, pieces.get(0).throwable);
        assertEquals("end", pieces.get(2).throwable.getMessage());
    }

    @Test
    public void aCompositeWithNoClientsFallsBackToLogcat() {
        LogFacade.init(RuntimeEnvironment.getApplication(), Log.VERBOSE, new CompositeLogClient() {
            @Override
            public List<LogClient> createClients(List<LogClient> clients) {
                // Returning the list unchanged leaves the composite with no clients.
                return clients;
            }
        });
        LogFacade.log("fallback", "hello");
        assertEquals("hello", ShadowLog.getLogsForTag("fallback").get(0).msg);
    }
}
