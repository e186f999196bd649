/*
 * Drives LIVChatActivity as a visitor would, covering opening, sending text, robot answers and
 * predictions, switching to a human, receiving by polling and tapping a product page.
 * ChatScreenTestEnv owns the MockWebServer and the scripted replies. A test first sets the service
 * status, then opens the screen, and after that inspects the list rows, the view visibility and
 * the recorded requests. Status "1" opens the robot mode and status "2" opens the operator mode.
 * Each test waits for asynchronous network work with ChatScreenTestEnv.await before it asserts.
 * tearDown closes the activity before stopping the environment, so no screen keeps polling a
 * server that has shut down.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;
import com.lornetec.live800lib.live800sdk.manager.ChatLauncher;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The chat screen's jobs, each from the screen as a visitor uses it, against a server that answers
 * as the chat server does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreenJobsTest {

    /**
     * A new environment for each test instance. start and stop bracket every test.
     */
    private final ChatScreenTestEnv env = new ChatScreenTestEnv();
    /**
     * Set by open. Stays null if a test fails before the screen opens, which tearDown checks.
     */
    private ActivityController<LIVChatActivity> controller;

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        env.stop();
    }

    private LIVChatActivity open(String status) throws Exception {
        // The status must be set before opening, because the server's connect reply carries it and
        // that reply decides the screen's mode.
        env.status = status;
        controller = env.open();
        return controller.get();
    }

    /** The text of the row at index, as the list draws it. */
    private static String rowText(LIVChatActivity chat, int index) {
        ListView list = (ListView) chat.findViewById(R.id.liv_chat_lv);
        // Builds a new row from the adapter with no recycled view, so the row reflects the current
        // item data.
        View row = list.getAdapter().getView(index, null, list);
        TextView text = (TextView) row.findViewById(R.id.content_tv);
        // Returns null for rows whose layout has no content_tv text view.
        return text == null ? null : text.getText().toString();
    }

    private void typeAndSend(LIVChatActivity chat, String text) {
        EditText input = (EditText) chat.findViewById(R.id.input_et);
        input.setText(text);
        // third_iv is the send button. Clicking it sends whatever the input field holds.
        chat.findViewById(R.id.third_iv).performClick();
    }

    @Test
    public void openingWithUserInfoConnectsAndShowsTheRobotWelcome() throws Exception {
        LIVChatActivity chat = open("1");

        String connect = env.body("/sdk/init/getInfo");
        // The connect request must carry the visitor's user id from the environment's user info.
        assertTrue(connect, connect.contains(env.userInfo.getUserId()));
        // In robot mode the only row is the welcome message.
        assertEquals(1, chat.messageItems.size());
        assertEquals("Hi Visitor", rowText(chat, 0));
        // robot mode: the switch-to-operator button shows, voice and emoticon buttons do not
        assertEquals(View.VISIBLE, chat.findViewById(R.id.liv_info_rl).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.first_iv).getVisibility());
    }

    @Test
    public void openingWhileAnOperatorServesShowsTheFullInputAndPolls() throws Exception {
        LIVChatActivity chat = open("2");

        // When an operator is already serving, no welcome row is added.
        assertEquals(0, chat.messageItems.size());
        assertEquals(View.GONE, chat.findViewById(R.id.liv_info_rl).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.first_iv).getVisibility());
        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return env.count("/sdk/operator/getMsg") > 0;
            }
        });
    }

    @Test
    public void aTypedTextIsSentToTheOperatorAndShownAsSent() throws Exception {
        final LIVChatActivity chat = open("2");

        typeAndSend(chat, "Where is my order?");

        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the request has gone out and the single row reports status 6.
                return env.count("/sdk/operator/sendMsg") > 0 && chat.messageItems.size() == 1
                        && chat.messageItems.get(0).getStatus() == 6;
            }
        });
        assertTrue(env.body("/sdk/operator/sendMsg").contains("Where is my order?"));
        assertEquals("Where is my order?", rowText(chat, 0));
        // The input field is cleared once the text is sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.input_et)).getText().toString());
    }

    @Test
    public void theRobotAnswersWithRelatedQuestionsAndPredictsWhileTyping() throws Exception {
        final LIVChatActivity chat = open("1");

        typeAndSend(chat, "delivery");
        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three rows in order: the welcome, the visitor's text and the robot's answer at
                // index 2.
                return chat.messageItems.size() == 3;
            }
        });
        assertTrue(env.body("/sdk/robot/sendMsg").contains("delivery"));
        assertEquals("Delivery takes 3 days.", rowText(chat, 2));
        ChatMessage answer = chat.messageItems.get(2);
        assertTrue(answer instanceof TextMessage);
        ListView list = (ListView) chat.findViewById(R.id.liv_chat_lv);
        View row = list.getAdapter().getView(2, null, list);
        // The answer row shows the related-questions view that came with the robot's reply.
        assertEquals(View.VISIBLE, row.findViewById(R.id.related_issues_view).getVisibility());

        // predictions while typing
        ((EditText) chat.findViewById(R.id.input_et)).setText("deliv");
        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The prediction panel rl becomes visible once the predictions arrive.
                return chat.findViewById(R.id.rl).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(env.body("/sdk/robot/prediction").contains("deliv"));
        ListView predictions = (ListView) chat.findViewById(R.id.rl1);
        // The environment's scripted reply yields two predictions, with "delivery time" first.
        assertEquals(2, predictions.getAdapter().getCount());
        assertEquals("delivery time", predictions.getAdapter().getItem(0));
    }

    @Test
    public void switchingToAHumanSendsTheRobotTalkAndStartsPolling() throws Exception {
        final LIVChatActivity chat = open("1");

        // Tapping the switch-to-operator area asks for a human.
        chat.findViewById(R.id.liv_info_rl).performClick();

        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return env.count("/sdk/operator/getMsg") > 0;
            }
        });
        // The robot conversation so far is sent to the operator as robotInfo.
        assertTrue(env.body("/sdk/operator/sendMsg").contains("robotInfo"));
        // The stored connect response now records status "2", and the layout has switched to
        // operator mode.
        assertEquals("2", ChatData.getInstance().getConnectResponse().getContent().getCurrentServiceStatus());
        assertEquals(View.GONE, chat.findViewById(R.id.liv_info_rl).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.first_iv).getVisibility());
    }

    @Test
    public void anOperatorsMessageArrivesByPolling() throws Exception {
        // The "chatting" item produces no row, so only the text item is expected in the list.
        env.polls.add("{\"msgType\":\"chatting\",\"msgId\":\"chat-9\",\"operatorId\":\"op1\",\"operatorPhoto\":\"\",\"msgTime\":\"1700000000000\"},"
                + "{\"msgType\":\"text\",\"content\":\"Hello, I am Alice\",\"msgTime\":\"1700000000001\",\"chatMsgId\":\"c1\",\"operatorId\":\"op1\"}");
        final LIVChatActivity chat = open("2");

        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.messageItems.size() == 1;
            }
        });
        assertEquals("Hello, I am Alice", rowText(chat, 0));
        // Polling requests carry the session token as a query parameter.
        assertNotNull(env.last("/sdk/operator/getMsg").getRequestUrl().queryParameter("token"));
    }

    @Test
    public void aTapOnTheProductPageCallsTheHostsProductLinkListener() throws Exception {
        final String[] opened = new String[1];
        // SdkManager is a singleton, so the finally block resets the listener to keep it out of
        // other tests.
        SdkManager.getInstance().setClickProductLinkListener(new ChatLauncher() {
            @Override
            public void startChat(Activity activity, LIVUserInfo userInfo, String url) {
                opened[0] = url;
            }
        });
        env.productInfoUrl = "http://shop.example/p1";
        try {
            LIVChatActivity chat = open("1");
            // Adds the product-page row for productInfoUrl. It becomes the last row in the list.
            chat.chatPresenter.sendProductInfo();
            ListView list = (ListView) chat.findViewById(R.id.liv_chat_lv);
            View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            // A single ACTION_UP touch at (0, 0) is enough to make the web view row report its URL
            // to the listener.
            row.findViewById(R.id.content_web).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            assertEquals("http://shop.example/p1", opened[0]);
        } finally {
            SdkManager.getInstance().setClickProductLinkListener(null);
        }
    }
}
