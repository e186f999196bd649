/*
 * Robolectric tests of ChattingActivity and the transfer dialogs, driven from a logged-in desk
 * with helpers statically imported from ProgramExampleChatJobs (openChat, send, rows, pull, more,
 * find and others). Setup answers 379 with every flag set, logs in into the shared desk field, and
 * polls the arrival of web visitor V1 and IM visitor V9, so both chats exist before a test opens
 * one. open() queues the 378 history answer before the chat screen asks for it, and closeTheChat()
 * closes the open chat after each test. Incoming traffic is XML given to env.poll; outgoing
 * traffic is checked by its command, its query parameters or its form body.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.RecordedRequest;

import static com.lornetec.saas.ProgramTestEnv.idle;
import static com.lornetec.saas.activity.ProgramExampleChatJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen's jobs, from the desk of a logged-in operator: web visitor V1 (Wendy) and IM visitor V9
 * (Ivy, sdkchat) chat with her; the server's answers are given here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChattingScreenJobsTest {
    /**
     * A 802 for web visitor V1 with mid M1 and operator 1001; M1 is the msgid that the
     * older-history pull later sends.
     */
    static final String WENDY = "<msg tp=\"802\" tm=\"2\" vid=\"V1\" vna=\"Wendy\" ckid=\"V1\" oid=\"1001\" stm=\"1\" mid=\"M1\"/>";
    /**
     * A 865 for V9 with imtp sdkchat; chats with V9 take the IM send paths, such as 357, 3024 and
     * 3020.
     */
    static final String IVY = "<msg tp=\"865\" tm=\"3\" vid=\"V9\" oid=\"1001\" mid=\"M9\" im=\"V9\" imtp=\"sdkchat\" tim=\"key\" nna=\"Ivy\"/>";

    @Rule
    public final ProgramTestEnv env = new ProgramTestEnv();

    @Before
    public void logIn() throws Exception {
        // The answer is queued before logIn, so it is ready whenever the app asks for 379.
        env.answer("379", "<x><detail transferRequestSet=\"1\" transferRejectedSet=\"1\" sufferVisitorSet=\"1\""
                + " conversationConnectedSet=\"1\" waitForAcceptSet=\"1\"/></x>");
        desk = env.logIn();
        env.poll(WENDY + IVY);
        // The wait lets the poll deliver both visitors before any test opens a chat.
        idle(3000);
    }

    @After
    public void closeTheChat() {
        closeChat();
    }

    /**
     * The history answer must be queued before openChat, since the screen asks for 378 as it
     * opens; the request is then taken and 500 ms lets the rows render.
     */
    private ChattingActivity open(String vid, String history) throws Exception {
        env.answer("378", "<root><chat>" + history + "</chat></root>");
        ChattingActivity c = openChat(vid);
        env.request("378");
        idle(500);
        return c;
    }

    /**
     * This builds one history block for operator 1001 (alice); items is raw XML placed inside as
     * it stands.
     */
    private static String history(String mid, String items) {
        return "<history mid=\"" + mid + "\" oid=\"1001\" ona=\"alice\">" + items + "</history>";
    }

    /**
     * readUtf8 consumes the buffer, so each request's body can be read only once.
     */
    private static String body(RecordedRequest r) {
        return r.getBody().readUtf8();
    }

    @Test
    public void openingAChatShowsPreChatMessagesPolledOnesOlderHistoryAndTheUnreadCount() throws Exception {
        ChattingActivity c = open("V1", history("M1", "<sys tm=\"4\"/><he tm=\"5\">Hello, anyone there?</he>"));
        assertTrue(rows(c), rows(c).contains("Hello, anyone there?"));
        env.poll("<msg tp=\"813\" tm=\"6\" fid=\"V1\">Do you ship to Spain?</msg><msg tp=\"864\" tm=\"7\" vid=\"V9\">Still there?</msg>");
        idle(3000);
        assertTrue(rows(c), rows(c).contains("Do you ship to Spain?"));
        assertEquals("1", ((TextView) c.findViewById(R.id.unread_number_tv)).getText().toString());
        env.answer("3044", "<root><chat>" + history("M0", "<he tm=\"1\">Last week's question</he><I tm=\"2\">Last week's answer</I>") + "</chat></root>");
        pull(c);
        assertEquals("M1", env.request("3044").getRequestUrl().queryParameter("msgid"));
        assertTrue(rows(c), rows(c).startsWith("[") && rows(c).contains("Last week's answer") && rows(c).contains("以上为历史消息"));
        pull(c);
        assertTrue(snackbar(c), snackbar(c).contains("没有更多消息了"));
    }

    @Test
    public void aTextGoesOutWithARidAndAFailedOneIsResentFromItsBubble() throws Exception {
        ChattingActivity c = open("V1", "");
        env.answer("325", "R1").answer("304", "0");
        send(c, "We ship to Spain.");
        assertEquals("R1", env.request("304").getRequestUrl().queryParameter("rid"));
        View resend = find(list(c), R.id.resend_iv);
        assertNotNull(rows(c), resend);
        env.answer("325", "R2").answer("304", "R3");
        resend.performClick();
        String again = body(env.request("304"));
        assertTrue(again, again.contains("Spain"));
        idle(500);
        assertEquals(null, find(list(c), R.id.resend_iv));
        ChattingActivity i = open("V9", "");
        send(i, "Your parcel arrives tomorrow.");
        RecordedRequest im = env.request("357");
        assertEquals("sdkchat", im.getRequestUrl().queryParameter("imType"));
        assertTrue(body(im).contains("tomorrow"));
    }

    @Test
    public void imagesGoOutFromTheGalleryAndTheCameraAndAVoiceToAnImVisitor() throws Exception {
        ChattingActivity c = open("V1", "");
        pickFromGallery(c);
        RecordedRequest image = env.request("331");
        assertEquals("V1", image.getRequestUrl().queryParameter("pid"));
        assertTrue(image.getBodySize() > 0);
        takePhoto(c);
        assertNotNull(env.request("331"));
        ChattingActivity i = open("V9", "");
        pickFromGallery(i);
        assertEquals("V9", env.request("3024").getRequestUrl().queryParameter("im"));
        recordVoice(i);
        RecordedRequest voice = env.request("3020");
        assertEquals("2", voice.getRequestUrl().queryParameter("duration"));
    }

    @Test
    public void anEvaluationIsPushedAndAskedAgainThenTheChatIsClosed() throws Exception {
        ChattingActivity c = open("V1", "");
        more(c, "推送评价");
        assertEquals("V1", env.request("352").getRequestUrl().queryParameter("visitorID"));
        idle(300);
        assertTrue(rows(c), rows(c).contains("客服邀请您对本次服务进行评价"));
        more(c, "推送评价");
        assertTrue(dialogText(), dialogText().contains("确定向访客推送评价"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertNotNull(env.request("352"));
        more(c, "结束对话");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("V1", env.request("309").getRequestUrl().queryParameter("visitorID"));
        env.poll("<msg tp=\"806\" tm=\"9\" id=\"V1\" ptp=\"2\"/>");
        idle(3000);
        assertTrue(rows(c), rows(c).contains("对话已结束"));
        assertEquals("", snackbar(c, "修改失败"));
    }

    @Test
    public void aChatIsTransferredWithANoteAndARefusalIsShown() throws Exception {
        env.poll("<msg tp=\"804\" tm=\"4\" oid=\"1002\" ona=\"bob\" otp=\"1\" sta=\"1\"/><msg tp=\"804\" tm=\"5\" oid=\"1003\" ona=\"carol\" otp=\"1\" sta=\"0\"/>");
        idle(3000);
        ChattingActivity c = open("V1", "");
        more(c, "转接");
        org.robolectric.android.controller.ActivityController<TransferDialogActivity> tc =
                org.robolectric.Robolectric.buildActivity(TransferDialogActivity.class, shadowOf(c).getNextStartedActivity()).setup();
        Activity t = tc.get();
        lay(t);
        assertEquals("bob", texts((android.view.ViewGroup) t.findViewById(R.id.rc)));
        clickable(findText(t.findViewById(R.id.rc), "bob")).performClick();
        t.findViewById(R.id.ok).performClick();
        org.robolectric.android.controller.ActivityController<TransferDialogInfoActivity> nc =
                org.robolectric.Robolectric.buildActivity(TransferDialogInfoActivity.class, shadowOf(t).getNextStartedActivityForResult().intent).setup();
        Activity note = nc.get();
        ((EditText) note.findViewById(R.id.et)).setText("Wendy asks about a refund");
        note.findViewById(R.id.ok).performClick();
        RecordedRequest transfer = env.request("311");
        // The note goes out as 311 with bob's id 1002 and the note text; the note screen then sets
        // result code 1031.
        assertEquals("1002", transfer.getRequestUrl().queryParameter("operatorID"));
        assertEquals("Wendy asks about a refund", transfer.getRequestUrl().queryParameter("msgContent"));
        idle(500);
        assertEquals(1031, shadowOf(note).getResultCode());
        // Both dialog screens are destroyed before the 805 arrives; the refusal text must then
        // appear in a dialog.
        nc.pause().stop().destroy();
        tc.pause().stop().destroy();
        env.poll("<msg tp=\"805\" tm=\"10\" vid=\"V1\">bob declined</msg>");
        idle(3000);
        assertTrue(ProgramTestEnv.dialogShows("bob declined"));
    }

    @Test
    public void aTransferRequestIsAcceptedOrRefusedFromTheDesk() throws Exception {
        env.poll("<msg tp=\"804\" tm=\"4\" oid=\"1002\" ona=\"bob\" otp=\"1\" sta=\"1\"/>"
                + "<msg tp=\"802\" tm=\"5\" vid=\"V5\" vna=\"Walt\" ckid=\"V5\" oid=\"1002\" stm=\"1\" mid=\"M5\"/>"
                + "<msg tp=\"865\" tm=\"6\" vid=\"V6\" oid=\"1002\" mid=\"M6\" im=\"V6\" imtp=\"sdkchat\" tim=\"key\" nna=\"Iris\"/>");
        idle(3000);
        env.poll("<msg tp=\"823\" tm=\"7\" vid=\"V5\" oid=\"1002\">Walt wants a discount</msg>"
                + "<msg tp=\"870\" tm=\"8\" vid=\"V6\" oid=\"1002\" im=\"V6\" tim=\"key\" imtp=\"sdkchat\" nna=\"Iris\">Iris speaks French</msg>");
        idle(3000);
        View badge = desk.findViewById(R.id.send_dialog_hints_cl);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        // Every showing dialog with a refuse button is answered: Walt's is accepted and the other
        // is refused. Each answer is a 312 whose form body names the visitor and accept=1 or
        // accept=0.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || d.findViewById(R.id.refuse_bt) == null) continue;
            boolean walt = texts((android.view.ViewGroup) d.getWindow().getDecorView()).contains("Walt wants a discount");
            d.findViewById(walt ? R.id.ok_bt : R.id.refuse_bt).performClick();
            String answer = body(env.request("312"));
            assertTrue(answer, answer.contains(walt ? "visitorID=V5" : "visitorID=V6") && answer.contains(walt ? "accept=1" : "accept=0"));
        }
        idle(500);
        // Once V5 comes back under operator 1001, the desk opens a chat whose visitor extra is V5.
        env.poll("<msg tp=\"802\" tm=\"9\" vid=\"V5\" vna=\"Walt\" ckid=\"V5\" oid=\"1001\" stm=\"1\" mid=\"M5\"/>");
        Intent opened = ProgramTestEnv.nextActivity(5000);
        assertEquals("V5", opened.getStringExtra("visitor"));
    }

    @Test
    public void faqAndLinksGoIntoTheInputAndTypingSuggestsFaqs() throws Exception {
        env.poll("<msg tp=\"816\" tm=\"4\" ver=\"1\"><faq ft=\"Delivery time\">It takes 3 days.</faq></msg>"
                + "<msg tp=\"892\" tm=\"5\" ver=\"1\"><faq ft=\"Greeting\">Hello, this is Alice.</faq></msg>"
                + "<msg tp=\"827\" tm=\"6\" ver=\"1\"><url na=\"Order status\">https://shop.example/orders</url></msg>");
        idle(3000);
        ChattingActivity c = open("V1", "");
        assertEquals("It takes 3 days.", faq(c, 0, "Delivery time"));
        assertEquals("Hello, this is Alice.", faq(c, 1, "Greeting"));
        assertEquals("https://shop.example/orders", faq(c, 2, "Order status"));
        ChatData.getInstance().setAutoFaq(true);
        ((EditText) c.findViewById(R.id.input_et)).setText("3 days");
        idle(500);
        lay(c);
        assertTrue(texts((android.view.ViewGroup) c.findViewById(R.id.rl1)).contains("It takes 3 days."));
        c.inputView.setEditViewContent("");
        assertTrue(emoticon(c).length() > 0);
    }

    @Test
    public void anImageIsPreviewedAndSavedAFileSharedAVideoPlayedAndANumberDialled() throws Exception {
        ChattingActivity c = open("V1", "");
        byte[] picture = java.nio.file.Files.readAllBytes(png("wendy.png", Color.RED).toPath());
        // the row asks for its size, then its picture; the preview loads it again
        for (int n = 0; n < 3; n++) {
            env.answer("wendy.png", new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(picture)));
        }
        env.answer("order.txt", "Order 4711");
        // File messages (835) with act 1 show as a picture row and with act 0 as a file row; the
        // 813 carries a number that can be dialled.
        env.poll("<msg tp=\"835\" tm=\"6\" pid=\"V1\" ptp=\"2\" fid=\"F1\" fna=\"wendy.png\" furl=\"" + env.url("wendy.png") + "\" fsz=\"100\" act=\"1\"/>"
                + "<msg tp=\"835\" tm=\"7\" pid=\"V1\" ptp=\"2\" fid=\"F2\" fna=\"order.txt\" furl=\"" + env.url("order.txt") + "\" fsz=\"10\" act=\"0\"/>"
                + "<msg tp=\"813\" tm=\"8\" fid=\"V1\">Call me at 13812345678</msg>");
        idle(4000);
        clickable(findLast(list(c), R.id.content_iv)).performClick();
        Activity p = env.open(shadowOf(ProgramExampleChatJobs.app).getNextStartedActivity());
        idle(1500);
        // Saving from the preview must show a snackbar with the saved text.
        p.findViewById(R.id.download_iv).performClick();
        idle(1500);
        assertTrue(snackbar(p, "已保存").length() > 0);
        // The file's download button fetches order.txt; clicking the row afterwards starts a
        // chooser.
        find(clickable(findText(list(c), "order.txt")), R.id.download_iv).performClick();
        env.request("order.txt");
        idle(2000);
        clickable(findText(list(c), "order.txt")).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(ProgramExampleChatJobs.app).getNextStartedActivity().getAction());
        Intent dial = dial(c, "13812345678");
        assertEquals("tel:13812345678", dial.getDataString());
        ChattingActivity i = open("V9", "");
        env.answer("clip.mp4", "not really a film");
        // A 8029 for the IM chat adds a video row; opening it starts a screen that requests
        // clip.mp4.
        env.poll("<msg tp=\"8029\" tm=\"9\" vid=\"V9\" imtp=\"sdkchat\" videoUrl=\"" + env.url("clip.mp4") + "\"/>");
        idle(3000);
        clickable(findLast(list(i), R.id.content_iv)).performClick();
        Activity v = env.open(shadowOf(ProgramExampleChatJobs.app).getNextStartedActivity());
        env.request("clip.mp4");
        idle(2000);
    }

    @Test
    public void theVisitorsAndTheChatsDetailsOpenFromTheTitleBar() throws Exception {
        ChattingActivity c = open("V1", "");
        c.findViewById(R.id.visitor_info_tv).performClick();
        Activity info = env.open(shadowOf(c).getNextStartedActivity());
        assertTrue(texts((android.view.ViewGroup) info.findViewById(android.R.id.content)).contains("Wendy | 访客编号 | V1"));
        c.findViewById(R.id.visitor_chat_info_tv).performClick();
        Activity chat = env.open(shadowOf(c).getNextStartedActivity());
        String details = texts((android.view.ViewGroup) chat.findViewById(android.R.id.content));
        assertTrue(details, details.contains("访客编号 | V1 | 接待客服 | 1001"));
    }

    @Test
    public void theAutoWelcomeAndAutoReplyGoOutThroughTheSendPaths() throws Exception {
        env.poll("<msg tp=\"890\" tm=\"4\" oid=\"1001\" EnableAutoWelcome=\"1\" WelcomeContent=\"Welcome\" EnableAutoRequest=\"0\""
                + " AcceptRequestSlice=\"30\" EnableAutoResponse=\"1\" ResponseContent=\"Back soon.\" AutoResponseSlice=\"1\" AutoResponseCnt=\"1\"/>");
        idle(3000);
        env.poll("<msg tp=\"802\" tm=\"5\" vid=\"V3\" vna=\"Amy\" ckid=\"V3\" oid=\"1001\" stm=\"1\" mid=\"M3\"/>");
        assertTrue(body(env.request("304")).contains("Welcome"));
        env.poll("<msg tp=\"813\" tm=\"6\" fid=\"V3\">Is it in stock?</msg>");
        assertTrue(body(env.request("304")).contains("Back"));
    }
}
