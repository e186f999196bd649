/*
 * Drives the chat screen in operator mode against ChatScreenTestEnv and checks these paths: an
 * evaluation event from the server opens the evaluation page, and closing through the exit dialog
 * sends an end message and opens the evaluation. An emoticon from the panel goes into the input, a
 * link or phone number in an incoming text can be clicked, and reopening restores history from the
 * local store. Server-side events are fed by queueing poll answers in env.polls, and the screen's
 * reactions are read from Robolectric shadows: started activities, dialogs and toasts. The tests
 * share the chat id chat-9 carried by CHATTING.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Evaluating and closing the chat, emoticons, links and phone numbers in messages, and the
 * history kept in the local store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatScreenTalkJobsTest {

    /**
     * A poll item that sets the chat's id to chat-9. The evaluation test expects that id as imsgid
     * in the page URL, and the close test expects it in the stored conversation.
     */
    private static final String CHATTING = "{\"msgType\":\"chatting\",\"msgId\":\"chat-9\",\"operatorId\":\"op1\","
            + "\"operatorPhoto\":\"\",\"msgTime\":\"1700000000000\"}";

    private final ChatScreenTestEnv env = new ChatScreenTestEnv();
    private ActivityController<LIVChatActivity> controller;
    private LIVChatActivity chat;

    @Before
    public void setUp() throws Exception {
        env.start();
        // Every test in this class connects in operator mode, "2" by the env's field comment.
        env.status = "2";
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        env.stop();
    }

    private void open() throws Exception {
        controller = env.open();
        chat = controller.get();
    }

    private void awaitRows(final int rows) throws Exception {
        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Besides the exact count, the last row must have a status other than 5 before the
                // wait ends.
                return chat.messageItems.size() == rows && chat.messageItems.get(rows - 1).getStatus() != 5;
            }
        });
    }

    private void send(String text) throws Exception {
        ((EditText) chat.findViewById(R.id.input_et)).setText(text);
        chat.findViewById(R.id.third_iv).performClick();
    }

    private TextView rowText(int index) {
        ListView list = (ListView) chat.findViewById(R.id.liv_chat_lv);
        View row = list.getAdapter().getView(index, null, list);
        return (TextView) row.findViewById(R.id.content_tv);
    }

    @Test
    public void theOperatorsEvaluationRequestOpensTheEvaluationPage() throws Exception {
        // Queued before open, so the screen's first poll brings the chatting item.
        env.polls.add(CHATTING);
        open();
        ChatScreenTestEnv.idle(500);
        // The evaluation event is queued only after the chatting item was taken, so it arrives in
        // a later poll.
        env.polls.add("{\"msgType\":\"event\",\"eventType\":\"evaluate\",\"msgTime\":\"1700000000002\"}");

        final Intent[] started = new Intent[1];
        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity consumes what it returns, so the intent is kept in the
                // array for use after the wait.
                started[0] = shadowOf(chat).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(EvaluateWebActivity.class.getName(), started[0].getComponent().getClassName());
        EvaluateWebActivity page = Robolectric.buildActivity(EvaluateWebActivity.class, started[0]).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
        // The prefix is the eval URL the env put into the connect reply, followed by the chat id
        // from CHATTING.
        assertTrue(url, url.startsWith(env.server.url("/eval") + "?x=1&imsgid=chat-9&"));
        assertTrue(url, url.endsWith("&isClose=isClose&os=Android"));
    }

    @Test
    public void closingTheChatEndsItAtTheServerAndOpensTheEvaluation() throws Exception {
        env.polls.add(CHATTING);
        open();
        send("Thanks, bye");
        awaitRows(1);
        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // What the close path checks before it opens the evaluation: the chat's id and a sent message.
                Conversation conversation = SQLModule.getInstance().getConversationForDB();
                return "chat-9".equals(conversation.getMsgId()) && conversation.getHasSendMsg();
            }
        });

        // The back key opens the exit dialog rather than leaving the screen.
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.liv_close_rl).performClick();

        ChatScreenTestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "The chat has ended".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The last operator send must carry "end". env.body reads a copy of the body, so it can be
        // read twice here.
        assertTrue(env.body("/sdk/operator/sendMsg"), env.body("/sdk/operator/sendMsg").contains("end"));
        Intent evaluation = shadowOf(chat).getNextStartedActivity();
        assertEquals(EvaluateWebActivity.class.getName(), evaluation.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing type extra fails this check.
        assertEquals(1, evaluation.getIntExtra("type", 0));
    }

    @Test
    public void anEmoticonFromThePanelGoesIntoTheInputAsAPicture() throws Exception {
        open();

        chat.findViewById(R.id.first_iv).performClick(); // the emoticon button
        ChatScreenTestEnv.idle(100);
        View panel = chat.findViewById(R.id.emoticon_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The decor view is measured and laid out by hand at 480 x 800 so the panel's grid has a
        // size before its first item is clicked.
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        GridView grid = findGrid(panel);
        assertNotNull(grid);
        // Clicks the first emoticon in the grid.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        EditText input = (EditText) chat.findViewById(R.id.input_et);
        assertEquals("[smile]", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
    }

    /**
     * Depth-first search that returns the first GridView in child order, or null when the tree
     * holds none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void aLinkOpensTheWebPageAndAPhoneNumberOffersACall() throws Exception {
        // One poll answer with two items: the chatting event and a text holding a link and a phone
        // number.
        env.polls.add(CHATTING + ",{\"msgType\":\"text\",\"content\":\"See http://shop.example.com/help or call 13800138000\","
                + "\"msgTime\":\"1700000000001\",\"chatMsgId\":\"c1\",\"operatorId\":\"op1\"}");
        open();
        // awaitRows(1) waits for the row of the text.
        awaitRows(1);

        TextView text = rowText(0);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        Spanned spanned = (Spanned) text.getText();
        // getSpans promises no order, so the two spans are told apart by start offset; the link
        // comes first in the text.
        ClickableSpan link = spanned.getSpanStart(spans[0]) < spanned.getSpanStart(spans[1]) ? spans[0] : spans[1];
        ClickableSpan phone = link == spans[0] ? spans[1] : spans[0];

        link.onClick(text);
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://shop.example.com/help", web.getStringExtra("path"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The web page loads the path extra as it stands.
        assertEquals("http://shop.example.com/help", shadowOf(page.webView).getLastLoadedUrl());

        phone.onClick(text);
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        assertTrue(((TextView) call.findViewById(R.id.title_tv)).getText().toString().contains("13800138000"));
    }

    @Test
    public void reopeningShowsTheHistoryFromTheLocalStore() throws Exception {
        open();
        send("First question");
        awaitRows(1);
        // The first screen is destroyed here, so tearDown only has to destroy the reopened one.
        controller.pause().stop().destroy();

        open();

        // The row comes back from the local store with its text and status 6, and no new send is
        // made.
        assertEquals(1, chat.messageItems.size());
        assertEquals("First question", rowText(0).getText().toString());
        assertEquals(6, chat.messageItems.get(0).getStatus());
    }
}
