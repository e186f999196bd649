/*
 * Robolectric tests of how a message's status is set when it is built and then changed when
 * sending fails. The tests build each message with MessageBuilder and hand it to one of
 * MessageSender's three send paths: text, robot or media. Each run starts a fresh SDK environment
 * against the MockWebServer and connects a new user to an operator before any message is built.
 * The static Recorder collects the send callbacks, and its call() tells SdkTestEnv.await whether
 * the send has finished.
 */
package com.lornetec.live800lib.network.chat;

import android.app.Application;

import com.lornetec.live800lib.SdkTestEnv;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.uimessage.MessageBuilder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * How a message's status moves: the direction and status a new message gets, 4 to 5 while it is
 * sent, 7 with error 101, 105 or the server's code when sending fails, and what is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageStatusTest {

    /**
     * As a JUnit rule, the MockWebServer is started before each test and shut down after it, so
     * replies queued in one test never reach another.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        SdkTestEnv.setUp(server);
        // The conversation opened by this connect is the one that later tests read back from
        // SQLModule for each built message.
        SdkTestEnv.connectToOperator(server, SdkTestEnv.newUser());
    }

    @Test
    public void newMessagesTakeDirectionFromTheirStatus() {
        // Statuses 4 to 7 count as outgoing: direction 1, with the status and time stored in the
        // sent fields.
        for (int status = 4; status <= 7; status++) {
            Message sent = MessageBuilder.buildMessage(new LIVChatTextMessage("x"), status, 42L, "");
            assertEquals(1, sent.getDirection());
            assertEquals(status, sent.getSentStatus());
            assertEquals(42L, sent.getSendTime());
            assertEquals("LIVChatTextMessage", sent.getContentType());
            // A built message takes the conversation ID that the connect in setUp left in
            // SQLModule.
            assertEquals(SQLModule.getInstance().getConversationID(), sent.getConversationId());
        }
        // Statuses 0 to 3 count as incoming: direction 0, with the status and time stored in the
        // received fields instead.
        for (int status = 0; status <= 3; status++) {
            Message received = MessageBuilder.buildMessage(new LIVChatTextMessage("x"), status, 43L, "");
            assertEquals(0, received.getDirection());
            assertEquals(status, received.getReceivedStatus());
            assertEquals(43L, received.getReceivedTime());
        }
        // Status 8 is in neither range, so buildMessage must throw IllegalArgumentException;
        // fail() runs only if it returns.
        try {
            MessageBuilder.buildMessage(new LIVChatTextMessage("x"), 8, 44L, "");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void failedSendsEndAtSevenWithTheirErrorAndAreStored() throws Exception {
        // the connection dropped: no token, nothing is sent
        ChatData.getInstance().setConnectResponse(null);
        Recorder noToken = new Recorder();
        Message text = MessageBuilder.buildMessage(new LIVChatTextMessage("hi"), 4, 1L, "");
        // No await follows, so on this path the error must already be reported by the time
        // sendMessage returns.
        new com.lornetec.live800lib.chatclose.MessageSender().sendMessage(text, noToken);
        assertEquals(101, noToken.error.getErrorCode());
        // The status is read back from the database by ID, which checks that the failure was
        // stored and not only set on the object.
        assertEquals(7, SQLModule.getInstance().getMessageSQLModule().queryDataById(text.getId()).getSentStatus());
        assertEquals(1, server.getRequestCount()); // the connect only
    }

    @Test
    public void transportAndReplyErrorsMarkTheMessageFailed() throws Exception {
        // the operator send answered with a server error status
        server.enqueue(new MockResponse().setResponseCode(502));
        Recorder transport = new Recorder();
        Message text = MessageBuilder.buildMessage(new LIVChatTextMessage("hi"), 4, 1L, "");
        new com.lornetec.live800lib.chatclose.MessageSender().sendMessage(text, transport);
        // A send that reaches the network finishes on another thread; await holds the test until
        // the Recorder reports done.
        SdkTestEnv.await(transport);
        // The start callback already sees status 5, so the message moved from 4 to 5 before
        // sending began.
        assertEquals(5, (int) transport.statuses.get(0));
        // A 502 transport failure gives error 101, the same code as a send with no token.
        assertEquals(101, transport.error.getErrorCode());
        // Here the in-memory message is checked, so the failure is also written to the object the
        // caller holds.
        assertEquals(7, text.getSentStatus());

        // the robot's reply is no JSON
        server.enqueue(SdkTestEnv.json("not json"));
        Recorder robot = new Recorder();
        Message question = MessageBuilder.buildMessage(new LIVRobotTextMessage("q"), 4, 2L, "");
        new com.lornetec.live800lib.chatclose.MessageSender().sendRobotMessage(question, robot);
        SdkTestEnv.await(robot);
        // A robot reply that cannot be parsed as JSON gives error 105.
        assertEquals(105, robot.error.getErrorCode());
        assertEquals(7, SQLModule.getInstance().getMessageSQLModule().queryDataById(question.getId()).getSentStatus());

        // the upload is refused by the file server
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.amr");
        // Three bytes are enough to give the upload a real file to read.
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The server's code arrives as the string "40001" and must come back as the int error code
        // 40001.
        server.enqueue(SdkTestEnv.json("{\"code\":\"40001\",\"msg\":\"too big\"}"));
        Recorder upload = new Recorder();
        Message media = MessageBuilder.buildMessage(new LIVChatVoiceMessage(voice.getAbsolutePath(), 3), 4, 3L, "");
        new com.lornetec.live800lib.chatclose.MessageSender().sendMediaMessage(media, upload);
        SdkTestEnv.await(upload);
        assertEquals(40001, upload.error.getErrorCode());
        // The check uses endsWith, so the error message may carry a prefix before the server's
        // msg.
        assertTrue(upload.error.getErrorMsg().endsWith("too big"));
        assertEquals(7, SQLModule.getInstance().getMessageSQLModule().queryDataById(media.getId()).getSentStatus());
    }

    static class Recorder implements LIVSendMessageListener, LIVSendRobotMessageListener, LIVSendMediaMessageListener, Callable<Boolean> {
        /**
         * statuses is a plain list; the test reads it only after await has seen done.
         */
        final List<Integer> statuses = new ArrayList<>();
        /**
         * error and done are volatile because the callbacks may run on a thread other than the
         * test's, and the test reads them after await.
         */
        volatile LIVError error;
        volatile boolean done;

        @Override
        public void onSendMessageStart(Message message) {
            statuses.add(message.getSentStatus());
        }

        /**
         * Progress is ignored, since these tests look only at the start, the final status and the
         * error.
         */
        @Override
        public void onSendMessageProgress(Message message, int progress) {
        }

        @Override
        public void onSendMessageSuccess(Message message) {
            done = true;
        }

        @Override
        public void onSendMessageSuccess(Message message, Message robotMessage) {
            done = true;
        }

        @Override
        public void onSendMessageError(Message message, LIVError error) {
            this.error = error;
            done = true;
        }

        @Override
        public Boolean call() {
            return done;
        }
    }
}
