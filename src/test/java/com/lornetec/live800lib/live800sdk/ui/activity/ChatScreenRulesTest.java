/*
 * Drives the chat screen under Robolectric against ChatScreenTestEnv's mock server and checks
 * three rules. In robot mode a picture and a 200-character text each get a notice row, and no
 * upload or robot send is made. In operator mode, a send answered with a non-zero code leaves its
 * row at status 7 with the resend icon shown. A prediction answer that arrives after the input was
 * cleared leaves the prediction panel gone. Each test picks the service status before opening the
 * screen, then waits on the message list or the recorded requests.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornetec.live800sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * The chat screen's rules: what the robot refuses, a send the server turns down, and predictions
 * that come too late.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreenRulesTest {

    private final ChatScreenTestEnv env = new ChatScreenTestEnv();
    private ActivityController<LIVChatActivity> controller;
    private LIVChatActivity chat;

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test failed before open, so only a screen that was built is taken down, and
        // it is taken down before the server it talks to stops.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        env.stop();
    }

    private void open(String status) throws Exception {
        // Must be set before open, because the env's dispatcher builds the connect reply from this
        // value.
        env.status = status;
        controller = env.open();
        chat = controller.get();
    }

    private String rowText(int index) {
        ListView list = (ListView) chat.findViewById(R.id.liv_chat_lv);
        // Asks the adapter for a fresh row with no view to recycle, so the text read is what the
        // adapter binds now, whether or not the list was laid out.
        View row = list.getAdapter().getView(index, null, list);
        return ((TextView) row.findViewById(R.id.content_tv)).getText().toString();
    }

    private void awaitRows(final int rows) throws Exception {
        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An exact count, so an extra row never satisfies the wait.
                return chat.messageItems.size() == rows;
            }
        });
    }

    @Test
    public void theRobotTakesNoPicturesAndNoTextOf200Characters() throws Exception {
        open("1");
        File picture = ChatScreenTestEnv.file("p.png", ChatScreenTestEnv.pngBytes(Color.BLUE));

        // The refusal becomes the second row, which rowText(1) reads.
        chat.sendMediaPath(picture.getAbsolutePath());
        awaitRows(2);
        assertEquals("The robot can only read text", rowText(1));

        // Builds 200 copies of 'a', the length the test expects the robot to refuse.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            longText.append('a');
        }
        ((EditText) chat.findViewById(R.id.input_et)).setText(longText);
        chat.findViewById(R.id.third_iv).performClick();
        awaitRows(3);
        assertEquals("The question is too long for the robot", rowText(2));
        // Gives any request the two refusals might still send time to reach the server before the
        // counts are read.
        ChatScreenTestEnv.idle(300);
        assertEquals(0, env.count("/files/media/upload"));
        assertEquals(0, env.count("/sdk/robot/sendMsg"));
    }

    @Test
    public void aTextTheServerTurnsDownIsMarkedFailed() throws Exception {
        open("2");
        // Replaces the env's dispatcher for this test only. It still records into env.requests so
        // counts keep working, and it answers every path other than operator sendMsg with code 0
        // and an empty content array.
        env.server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                env.requests.add(request);
                if (request.getPath().startsWith("/sdk/operator/sendMsg")) {
                    return com.lornetec.live800lib.SdkTestEnv.json("{\"code\":\"20044\",\"msg\":\"no chat\"}");
                }
                return com.lornetec.live800lib.SdkTestEnv.json("{\"code\":\"0\",\"content\":[]}");
            }
        });

        ((EditText) chat.findViewById(R.id.input_et)).setText("anyone there?");
        chat.findViewById(R.id.third_iv).performClick();

        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sent text is the only row; the wait ends once that row reaches status 7.
                return chat.messageItems.size() == 1 && chat.messageItems.get(0).getStatus() == 7;
            }
        });
        ListView list = (ListView) chat.findViewById(R.id.liv_chat_lv);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.resend_iv).getVisibility());
    }

    @Test
    public void predictionsForTextNoLongerInTheInputAreNotShown() throws Exception {
        open("1");
        // Set after open, so only this test's prediction answer is held back; 500 ms leaves time
        // to clear the input before the body arrives.
        env.predictionDelayMs = 500;
        EditText input = (EditText) chat.findViewById(R.id.input_et);

        input.setText("deliv");
        input.setText(""); // cleared before the answer came
        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once one prediction request has been recorded.
                return env.count("/sdk/robot/prediction") == 1;
            }
        });
        // 1200 ms outlasts the 500 ms body delay, so the late answer has been handled on the main
        // looper before the panel is checked.
        ChatScreenTestEnv.idle(1200);

        assertEquals(View.GONE, chat.findViewById(R.id.rl).getVisibility());
    }
}
