/*
 * Runs the polling receiver from start to end. A test binds LIVReceiverService, starts its timer,
 * and serves operator/getMsg replies from a scripted MockWebServer dispatcher. The first test
 * checks what one poll's items become: a conversation record, the last message time held in
 * ChatData, a stored message and a callback to the LIVReceiver listeners. The second test checks
 * that error code 20043 stops the timer until startTimerTask is called again. LIVReceiver is a
 * singleton, so tearDown stops the timer and removes the listeners; otherwise one test's poller or
 * listener would run into the next test.
 */
package com.lornetec.live800lib.live800sdk.service;

import android.app.Application;
import android.content.Intent;

import com.lornetec.live800lib.SdkTestEnv;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverListener;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.receiver.LIVReceiver;
import com.lornetec.live800lib.session.ChatData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.lornetec.live800lib.SdkTestEnv.assertPath;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Receiving by polling: the service's timer asks operator/getMsg, the items are stored and handed
 * to the receiver's listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LIVReceiverServiceTest {

    @Rule
    public final MockWebServer server = new MockWebServer();
    /**
     * Kept as a field so tearDown can stop the timer even when an assertion fails partway through
     * the test.
     */
    private ServiceBinder binder;

    @Before
    public void setUp() throws Exception {
        SdkTestEnv.setUp(server);
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test fails before binding the service.
        if (binder != null) {
            binder.stopTimerTask();
        }
        LIVReceiver.getInstance().cleanReceiverListener();
    }

    @Test
    public void polledMessagesAreStoredAndHandedToTheListener() throws Exception {
        SdkTestEnv.connectToOperator(server, SdkTestEnv.newUser());
        // Only the first request gets the two items, and every later poll gets an empty list. The
        // later polls therefore add nothing, and the test can count exactly one stored message.
        server.setDispatcher(new Dispatcher() {
            private boolean answered;

            @Override
            public synchronized MockResponse dispatch(RecordedRequest request) {
                if (answered) {
                    return SdkTestEnv.json("{\"code\":\"0\",\"content\":[]}");
                }
                answered = true;
                return SdkTestEnv.json("{\"code\":\"0\",\"content\":["
                        + "{\"msgType\":\"chatting\",\"msgId\":\"chat-9\",\"operatorId\":\"op1\",\"operatorPhoto\":\"http://127.0.0.1/op.png\",\"msgTime\":\"1700000000000\"},"
                        + "{\"msgType\":\"text\",\"content\":\"hello from op1\",\"msgTime\":\"1700000000001\",\"chatMsgId\":\"c1\",\"operatorId\":\"op1\"}]}");
            }
        });
        // A concurrent list, because the listener adds from the service's thread while await reads
        // on the test thread.
        final List<Message> received = new CopyOnWriteArrayList<>();
        LIVReceiver.getInstance().addReceiverListener(new LIVReceiverListener() {
            @Override
            public void onReceiver(Message message) {
                received.add(message);
            }
        });

        LIVReceiverService service = Robolectric.buildService(LIVReceiverService.class).create().get();
        binder = (ServiceBinder) service.onBind(new Intent());
        binder.startTimerTask(10L);
        // Blocks until the listener has been called at least once.
        SdkTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !received.isEmpty();
            }
        });

        RecordedRequest poll = server.takeRequest(5, TimeUnit.SECONDS);
        // lastMsgTime is empty on the first poll because no message time has been recorded yet.
        assertPath(poll, "GET", "/sdk/operator/getMsg?token=T1&lastMsgTime=");
        Message message = received.get(0);
        assertEquals("hello from op1", ((LIVChatTextMessage) message.getMessageContent()).getContent());
        assertEquals("c1", message.getChatMsgId());
        assertEquals(0, message.getDirection());
        assertEquals(2, message.getReceivedStatus());
        // The message holds the local database id of the operator row created for "op1", not the
        // server's operator id.
        assertEquals(SQLModule.getInstance().getOperatorSQLModule().queryDataByOId("op1").getId(), message.getOperatorId());

        Conversation conversation = SQLModule.getInstance().getConversationForDB();
        // The "chatting" item yields no message. It sets the conversation's msgId instead.
        assertEquals("chat-9", conversation.getMsgId());
        // The last message time comes from the text item's msgTime, the later of the two items.
        assertEquals("1700000000001", ChatData.getInstance().getLastMsgTime());
        List<Message> stored = SQLModule.getInstance().getMessageSQLModule().query20MessagesById(-1, conversation.getId(), 20);
        // Only the text item is stored, so the conversation holds a single message.
        assertEquals(1, stored.size());
        assertEquals("c1", stored.get(0).getChatMsgId());
        assertTrue(stored.get(0).getMessageContent() instanceof LIVChatTextMessage);
    }

    @Test
    public void theChatsEndStopsPollingUntilItIsStartedAgain() throws Exception {
        SdkTestEnv.connectToOperator(server, SdkTestEnv.newUser());
        final List<String> polls = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                polls.add(request.getPath());
                // Only the first poll answers with code 20043; every later poll gets an empty
                // list.
                return SdkTestEnv.json(polls.size() == 1 ? "{\"code\":\"20043\"}" : "{\"code\":\"0\",\"content\":[]}");
            }
        });
        LIVReceiverService service = Robolectric.buildService(LIVReceiverService.class).create().get();
        binder = (ServiceBinder) service.onBind(new Intent());
        binder.startTimerTask(10L);
        // Waits one full pollIntervalMs plus a second. Another poll would have arrived in that
        // time if 20043 had not stopped the timer.
        final long end = System.currentTimeMillis() + service.pollIntervalMs + 1000;
        SdkTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        assertEquals("no poll after the chat ended", 1, polls.size());

        // Restarting the timer must bring polling back, shown by a second request reaching the
        // server.
        binder.startTimerTask(10L);
        SdkTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return polls.size() == 2;
            }
        });
    }
}
