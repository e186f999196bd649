/*
 * Drives the app's chat screen under Robolectric through a fixed series of jobs, while this class
 * also plays the other parties over HTTP against the server at ProgramExample.SERVER. Visitors
 * post to the /sdk endpoints with tokens from token(), and operator bob calls OperatorServer with
 * the cookie that bobLogIn() returned. run() stores the desk, sets up the visitors and bob, then
 * hands each scenario to job(), which prints one JOB line with the scenario's summary or its
 * failure. The static chat controller holds the screen that openChat() opened last; openChat()
 * destroys the previous one first, and closeChat() ends the run. The screen helpers lay windows
 * out at 480x800, walk view trees by id or text, and flatten visible texts into " | "-joined
 * strings for the printed results.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornetec.saas.ProgramTestEnv;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.mudole.AutoChatSaver;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml890Message;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen's jobs, run from the desk after ProgramExample's accept: alice answers web visitor
 * Wendy and IM (SDK) visitor Ivy, while operator bob (a plain HTTP client of the stand-in) takes the
 * other side of transfers. Prints one JOB line per job.
 */
class ProgramExampleChatJobs {
    /**
     * The Robolectric application, used for the cache folder, the package manager, the content
     * resolver and for reading which activities were started.
     */
    static final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by run(); serves as the context for chat intents and is where transfer() and auto() look
     * for the badge and the pager.
     */
    static MainActivity desk;
    /**
     * Controller of the chat screen that is currently open, or null; closeChat() destroys it and
     * clears the field.
     */
    static ActivityController<ChattingActivity> chat;
    /**
     * bobCookie holds only the name=value part of bob's Set-Cookie header; wendy and ivy are
     * VisitorManager ids, null if no visitor has that name; the tokens come from the getInfo
     * replies.
     */
    static String bobCookie, wendy, ivy, ivyToken, wendyToken;

    /**
     * Order matters: visitor("Wendy") runs before her token is fetched, so Wendy must already be
     * listed by VisitorManager from the earlier accept; otherwise wendy is null and every chat
     * opened for her carries a null extra.
     */
    static void run(MainActivity desk) throws Exception {
        ProgramExampleChatJobs.desk = desk;
        wendy = visitor("Wendy");
        wendyToken = token("web-visitor-2", "Wendy", "web");
        // bob logs in; IM visitor Ivy talks with bob first, then asks for alice
        bobCookie = bobLogIn();
        // Ivy uses the sdkchat channel, so her chat takes the IM paths (imType=sdkchat) in bob's
        // requests below.
        ivyToken = token("im-visitor-1", "Ivy", "sdkchat");
        // The 3 s idle after the switch event gives the desk's poll time to list Ivy before
        // visitor("Ivy") looks her up.
        visitorSays(ivyToken, "{\"msgType\":\"event\",\"eventType\":\"switchToOperator\",\"routingInfo\":{\"operatorId\":\"1002\"}}");
        ProgramTestEnv.idle(3000);
        ivy = visitor("Ivy");
        say(ivyToken, "Is my parcel on its way?");
        // bob's replies are not read here; these calls only change what the server holds for Ivy
        // before alice takes her.
        bob("325", "");
        // The message text is URL-encoded with enc() because it is appended straight into the
        // query string.
        bob("357", "&im=" + ivy + "&imType=sdkchat&msgContent=" + enc("Hi Ivy, this is Bob. It left today."));
        bob("309", "&im=" + ivy + "&imType=sdkchat");
        // Routes Ivy to operatorId 1001, the same operator id used for the desk's side in
        // transfer().
        visitorSays(ivyToken, "{\"msgType\":\"event\",\"eventType\":\"switchToOperator\",\"routingInfo\":{\"operatorId\":\"1001\"}}");
        ProgramTestEnv.idle(3000);

        // The jobs run in this order and share server state: visitorGot() returns only items that
        // came since that token's last poll, so each job reads what its own actions produced.
        job("open a chat and read its messages", ProgramExampleChatJobs::openAndRead);
        job("send a text", ProgramExampleChatJobs::sendText);
        job("send an image and a voice message", ProgramExampleChatJobs::sendImageAndVoice);
        job("push an evaluation", ProgramExampleChatJobs::evaluate);
        job("FAQ, links, suggestions and emoticons", ProgramExampleChatJobs::faq);
        job("preview, video, file and phone number", ProgramExampleChatJobs::media);
        job("visitor details and chat details", ProgramExampleChatJobs::details);
        job("transfer the chat", ProgramExampleChatJobs::transfer);
        job("close the chat", ProgramExampleChatJobs::close);
        job("auto-welcome and auto-reply", ProgramExampleChatJobs::auto);
        // Destroys the last chat screen the jobs left open.
        closeChat();
    }

    /**
     * Lets method references to the jobs throw checked exceptions, which job() then catches.
     */
    interface Job {
        String run() throws Exception;
    }

    /**
     * Catches Throwable, so an assertion error or a crash in one job prints a "FAILED" line and
     * the next job still runs; the stack trace goes to System.out to sit beside the JOB lines.
     */
    static void job(String name, Job job) {
        String result;
        try {
            result = job.run();
        } catch (Throwable e) {
            e.printStackTrace(System.out);
            result = "FAILED " + e;
        }
        System.out.println("JOB " + name + ": " + result);
    }

    // ------------------------------------------------------------------ the jobs

    static String openAndRead() throws Exception {
        // Reads Wendy's rows before and after new messages; Ben's message lands in another chat,
        // so the unread counter on Wendy's screen shows it, and the two pulls on Ivy's chat load
        // older rows and then report via snackbar().
        ChattingActivity c = openChat(wendy);
        String pre = rows(c);
        say(wendyToken, "Do you ship to Spain?");
        // Ben gets a fresh token for web-visitor-1 just to have a visitor outside the open chat.
        say(token("web-visitor-1", "Ben", "web"), "Ben here, one more question");
        // The 4 s idle lets the app's poll bring both messages in before the rows are read again.
        ProgramTestEnv.idle(4000);
        String polled = rows(c);
        String unread = ((TextView) c.findViewById(R.id.unread_number_tv)).getText().toString();
        pull(c);
        String wendyMore = snackbar(c);
        ChattingActivity i = openChat(ivy);
        pull(i);
        String older = rows(i);
        pull(i);
        return "Wendy's chat shows " + pre + "; after the poll " + polled + "; unread elsewhere " + unread
                + "; pulling down: " + wendyMore + "; Ivy's chat pulled down shows " + older + ", then " + snackbar(i);
    }

    /**
     * Sends once normally, once while the server URL points at an unreachable address, then
     * resends from the failed bubble after restoring the URL.
     */
    static String sendText() throws Exception {
        ChattingActivity c = openChat(wendy);
        send(c, "Yes, we ship to Spain in 3 days.");
        String web = visitorGot(wendyToken);
        // the network drops: the send fails, then the bubble's resend works
        String good = com.lornetec.saas.app.ServerConfig.getServerUrl();
        // Port 1 on the loopback address normally has no listener, so the send's connection fails
        // at once.
        com.lornetec.saas.app.ServerConfig.setServerUrl("http://127.0.0.1:1/chatdesk/");
        // initHost() is called after each URL change so Network uses the new address; without it
        // the send would still go to the working server.
        com.lornetec.saas.request.Network.getInstance().initHost();
        send(c, "Anything else?");
        ProgramTestEnv.idle(1500);
        com.lornetec.saas.app.ServerConfig.setServerUrl(good);
        com.lornetec.saas.request.Network.getInstance().initHost();
        // find() returns the first visible resend button in the laid-out list, or null when no
        // bubble failed.
        View failed = find(list(c), R.id.resend_iv);
        String state = failed != null ? "failed bubble with a resend button" : "no failed bubble";
        if (failed != null) failed.performClick();
        ProgramTestEnv.idle(2000);
        String resent = visitorGot(wendyToken);
        ChattingActivity i = openChat(ivy);
        send(i, "Your parcel arrives tomorrow.");
        return "Wendy got " + web + "; " + state + ", resent: " + resent + "; IM visitor Ivy got " + visitorGot(ivyToken);
    }

    /**
     * Each 2 s idle lets the upload and the send reach the server before visitorGot() polls for
     * it.
     */
    static String sendImageAndVoice() throws Exception {
        ChattingActivity c = openChat(wendy);
        pickFromGallery(c);
        ProgramTestEnv.idle(2000);
        String gallery = visitorGot(wendyToken);
        takePhoto(c);
        ProgramTestEnv.idle(2000);
        String photo = visitorGot(wendyToken);
        ChattingActivity i = openChat(ivy);
        pickFromGallery(i);
        ProgramTestEnv.idle(2000);
        String imImage = visitorGot(ivyToken);
        recordVoice(i);
        ProgramTestEnv.idle(2000);
        return "gallery image: Wendy got " + gallery + "; camera photo: Wendy got " + photo + "; IM image: Ivy got " + imImage
                + "; voice: Ivy got " + visitorGot(ivyToken);
    }

    /** "+" panel, picture: the gallery app gives back a PNG. */
    static void pickFromGallery(ChattingActivity c) throws Exception {
        // Robolectric starts no gallery, so the intent the app started for a result is answered
        // here with a file Uri to a blue PNG.
        more(c, "图片");
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("gallery.png", Color.BLUE))));
        ProgramTestEnv.idle(1000);
    }

    /** "+" panel, camera: the phone's camera app writes a JPEG where the program asked. */
    static void takePhoto(ChattingActivity c) throws Exception {
        // Registers a camera activity for ACTION_IMAGE_CAPTURE, because Robolectric's package
        // manager resolves no activity for it by default.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // FileProvider keeps its roots from an earlier run's folders; it finds today's again
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so this step relies on reflection and fails with
        // NoSuchFieldException if the support library renames it.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        more(c, "拍照");
        ProgramTestEnv.idle(500);
        Intent shot = shadowOf(c).getNextStartedActivityForResult().intent;
        // Writes an 80x60 green JPEG to the EXTRA_OUTPUT Uri the app put in the capture intent,
        // which is where a camera app would save; the result intent stays empty because the photo
        // is already at that Uri.
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.GREEN);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(c).receiveResult(shot, Activity.RESULT_OK, new Intent());
        ProgramTestEnv.idle(1000);
    }

    /** Presses and holds the voice button for two seconds; the microphone fills the recorder's file. */
    static void recordVoice(ChattingActivity c) throws Exception {
        // Switches the input to voice mode first, so the voice touch view is the one showing.
        c.findViewById(R.id.voice_text_switch_iv).performClick();
        View voice = c.inputView.getVoiceTouchView();
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN at (10,10) starts the recording; the 2.2 s idle keeps the press held past
        // two seconds.
        voice.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ProgramTestEnv.idle(2200);
        // The recorder's output file is filled here with an AMR header and 640 zero bytes before
        // release, so there is content to send.
        try (FileOutputStream out = new FileOutputStream(touchListener(voice).voiceRecorder.getOutputPath())) {
            out.write("#!AMR\n".getBytes());
            out.write(new byte[640]);
        }
        // ACTION_UP keeps the same down time t with the current event time, so the gesture lasts
        // about 2.2 s as one press.
        voice.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        ProgramTestEnv.idle(1000);
    }

    /**
     * The first push goes straight out; pushing again shows a dialog, whose text is read and whose
     * positive button sends the evaluation once more.
     */
    static String evaluate() throws Exception {
        ChattingActivity c = openChat(wendy);
        more(c, "推送评价");
        ProgramTestEnv.idle(2000);
        String first = visitorGot(wendyToken);
        more(c, "推送评价");
        String asked = dialogText();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ProgramTestEnv.idle(2000);
        return "Wendy got " + first + "; pushing again asks \"" + asked + "\", then Wendy got " + visitorGot(wendyToken)
                + "; chat shows " + rows(c);
    }

    /**
     * Reads three FAQ pages, then turns auto-FAQ on and types into the input to read the
     * suggestion view, and ends with an emoticon tap.
     */
    static String faq() throws Exception {
        ChattingActivity c = openChat(wendy);
        StringBuilder b = new StringBuilder();
        b.append("company FAQ puts \"").append(faq(c, 0, "Opening hours")).append("\" in the input; private FAQ \"")
                .append(faq(c, 1, "Greeting")).append("\"; link \"").append(faq(c, 2, "Order status")).append('"');
        ChatData.getInstance().setAutoFaq(true);
        ((EditText) c.findViewById(R.id.input_et)).setText("free");
        ProgramTestEnv.idle(500);
        // The layout pass after typing is needed so the suggestion view rl1 has children for
        // texts() to read.
        lay(c);
        b.append("; typing \"free\" suggests ").append(texts((ViewGroup) c.findViewById(R.id.rl1)));
        // Clears the input so emoticon() returns only what the emoticon added.
        c.inputView.setEditViewContent("");
        return b.append("; an emoticon puts \"").append(emoticon(c)).append("\" in the input").toString();
    }

    /** FAQ button, the page, the entry with this title, OK: returns what the input then holds. */
    static String faq(ChattingActivity c, int page, String title) throws Exception {
        // Clears the input first so the result holds only what the FAQ entry put in.
        c.inputView.setEditViewContent("");
        c.findViewById(R.id.faq_page_iv).performClick();
        Intent open = shadowOf(c).getNextStartedActivityForResult().intent;
        // Robolectric does not start the FAQ screen itself, so it is built from the intent the
        // chat started, and its result code and intent are fed back with receiveResult().
        Activity f = Robolectric.buildActivity(FAQAndLinkActivity.class, open).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) f.findViewById(R.id.vp);
        pager.setCurrentItem(page, false);
        lay(f);
        // clickable() climbs from the TextView holding the title to the first clickable ancestor,
        // which is the row that reacts to taps.
        clickable(findText(pager, title)).performClick();
        f.findViewById(R.id.ok_rl).performClick();
        shadowOf(c).receiveResult(open, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        return c.inputView.getInputViewContent();
    }

    /** Opens the emoticon panel and taps the first one; returns what the input then holds. */
    static String emoticon(ChattingActivity c) throws Exception {
        // Four layout passes, each followed by an idle, give the emoticon pager and its grid time
        // to create their children.
        c.findViewById(R.id.emoticon_panel_plus_iv).performClick();
        ProgramTestEnv.idle(300);
        for (int i = 0; i < 4; i++) {
            lay(c);
            ProgramTestEnv.idle(100);
        }
        View first = ((ViewGroup) firstGrid(c.findViewById(R.id.emoticon_view_1))).getChildAt(0);
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) first.getParent();
        grid.performItemClick(first, 0, 0);
        return c.inputView.getInputViewContent();
    }

    /**
     * Depth-first, pre-order: returns the first AdapterView or RecyclerView under v, v included,
     * or null if there is none.
     */
    static ViewGroup firstGrid(View v) {
        if (v instanceof android.widget.AdapterView || v instanceof RecyclerView) return (ViewGroup) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ViewGroup f = firstGrid(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Wendy's media arrive through upload() and visitorSays(); the 5 s idle lets the app poll them
     * before the rows are searched.
     */
    static String media() throws Exception {
        ChattingActivity c = openChat(wendy);
        StringBuilder b = new StringBuilder();
        // Wendy sends a photo, a file and her phone number
        visitorSays(wendyToken, "{\"msgType\":\"image\",\"mediaId\":\"" + upload(wendyToken, png("wendy.png", Color.RED), "image") + "\"}");
        visitorSays(wendyToken, "{\"msgType\":\"file\",\"mediaId\":\"" + upload(wendyToken, text("order.txt", "Order 4711: 2 shirts"), "file") + "\"}");
        say(wendyToken, "Please call me at 13812345678");
        ProgramTestEnv.idle(5000);
        RecyclerView list = list(c);
        // findLast() gives the newest visible content_iv in the list, that is, the image Wendy
        // just sent.
        View image = findLast(list, R.id.content_iv);
        clickable(image).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        Activity p = ProgramExample.open(preview);
        ProgramTestEnv.idle(1500);
        p.findViewById(R.id.download_iv).performClick();
        ProgramTestEnv.idle(1500);
        // The replaceAll keeps only the text after the last " | ", because the leading .* is
        // greedy; for "Preview | Saved" it leaves "Saved".
        b.append("image tap opens ").append(preview.getComponent().getShortClassName()).append(", save shows \"")
                .append(texts((ViewGroup) p.getWindow().getDecorView().getRootView()).replaceAll(".*\\| ", "")).append('"');
        // The file row is found by its name, and its download button is looked up inside the
        // clickable row around that name.
        View file = findText(list, "order.txt");
        b.append("; file row ").append(texts((ViewGroup) clickable(file)));
        find(clickable(file), R.id.download_iv).performClick();
        ProgramTestEnv.idle(3000);
        // The list is laid out and searched again after the download, since the rows may have been
        // rebound.
        list = list(c);
        clickable(findText(list, "order.txt")).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        // If the started intent wraps another under EXTRA_INTENT, as a chooser does, that inner
        // intent's MIME type is printed after the action.
        b.append(", after download a tap shares it: ").append(share == null ? "nothing" : share.getAction() + " "
                + (share.getParcelableExtra(Intent.EXTRA_INTENT) != null ? ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType() : ""));
        Intent dial = dial(c, "13812345678");
        b.append("; the number dials ").append(dial == null ? "nothing" : dial.getAction() + " " + dial.getData());
        // Ivy sends a video
        ChattingActivity i = openChat(ivy);
        visitorSays(ivyToken, "{\"msgType\":\"video\",\"mediaId\":\"" + upload(ivyToken, text("clip.mp4", "not really a film"), "video") + "\"}");
        ProgramTestEnv.idle(4000);
        list = list(i);
        View video = findLast(list, R.id.content_iv);
        // Returns early with the current rows when no visible content_iv exists, so the video
        // steps below never meet a null view.
        if (video == null) return b.append("; no video row in ").append(rows(i)).toString();
        clickable(video).performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        Activity v = ProgramExample.open(play);
        ProgramTestEnv.idle(3000);
        v.findViewById(R.id.video_save_iv).performClick();
        ProgramTestEnv.idle(2000);
        // The videoUrl extra shows which address the player was given for Ivy's upload.
        return b.append("; video tap opens ").append(play.getComponent().getShortClassName()).append(" ").append(play.getStringExtra("videoUrl"))
                .append(", save shows \"").append(texts((ViewGroup) v.getWindow().getDecorView().getRootView())).append('"').toString();
    }

    /**
     * Opens both detail screens from the intents the chat started and prints the texts under each
     * screen's content view.
     */
    static String details() throws Exception {
        ChattingActivity c = openChat(wendy);
        c.findViewById(R.id.visitor_info_tv).performClick();
        Activity info = ProgramExample.open(shadowOf(c).getNextStartedActivity());
        c.findViewById(R.id.visitor_chat_info_tv).performClick();
        Activity chatInfo = ProgramExample.open(shadowOf(c).getNextStartedActivity());
        return "visitor details " + texts((ViewGroup) info.findViewById(android.R.id.content)) + "; chat details "
                + texts((ViewGroup) chatInfo.findViewById(android.R.id.content));
    }

    static String transfer() throws Exception {
        StringBuilder b = new StringBuilder();
        // alice asks bob to take Wendy; bob declines. bob's desk polls, so the stand-in sees him online
        bob("303", "");
        ChattingActivity c = openChat(wendy);
        more(c, "转接");
        // The transfer screen is built from the intent the chat started; its list rc is read,
        // bob's row chosen, and OK starts the note screen for a result.
        ActivityController<TransferDialogActivity> tc = Robolectric.buildActivity(TransferDialogActivity.class, shadowOf(c).getNextStartedActivity()).setup();
        Activity t = tc.get();
        lay(t);
        b.append("the list shows ").append(texts((ViewGroup) t.findViewById(R.id.rc)));
        clickable(findText(t.findViewById(R.id.rc), "bob")).performClick();
        t.findViewById(R.id.ok).performClick();
        ActivityController<TransferDialogInfoActivity> nc = Robolectric.buildActivity(TransferDialogInfoActivity.class,
                shadowOf(t).getNextStartedActivityForResult().intent).setup();
        ((EditText) nc.get().findViewById(R.id.et)).setText("Wendy asks about a refund");
        nc.get().findViewById(R.id.ok).performClick();
        ProgramTestEnv.idle(1500);
        // The result code shows how the note screen closed after its OK.
        b.append("; the note screen closes with ").append(shadowOf(nc.get()).getResultCode());
        // Both controllers are destroyed so that these screens are no longer alive during the
        // later steps.
        nc.pause().stop().destroy();
        tc.pause().stop().destroy();
        // The leading greedy .* makes the capture the last msg element of type 823 on the line; if
        // there is none, replaceAll leaves bob's whole reply.
        String asked = bob("303", "");
        b.append("; bob is asked: ").append(asked.replaceAll(".*(<msg tp=\"823\"[^>]*>[^<]*).*", "$1"));
        // bob answers with accept=0, so alice's desk should show the decline in a dialog.
        bob("312", "&visitorID=" + wendy + "&operatorID=1001&accept=0&view=1&msgContent=");
        ProgramTestEnv.idle(4000);
        b.append("; bob declines, alice sees \"").append(dialogText()).append('"');
        // The dialog is dismissed so later ShadowDialog lookups do not pick it up.
        if (ShadowDialog.getLatestDialog() != null) ShadowDialog.getLatestDialog().dismiss();
        // bob asks alice to take web visitor Walt (823) and IM visitor Iris (870)
        String walt = token("web-visitor-3", "Walt", "web");
        visitorSays(walt, "{\"msgType\":\"event\",\"eventType\":\"switchToOperator\"}");
        String iris = token("im-visitor-2", "Iris", "sdkchat");
        visitorSays(iris, "{\"msgType\":\"event\",\"eventType\":\"switchToOperator\",\"routingInfo\":{\"operatorId\":\"1002\"}}");
        // The 3 s idle lets the desk list Walt and Iris before their ids are looked up by name.
        ProgramTestEnv.idle(3000);
        String waltId = visitor("Walt"), irisId = visitor("Iris");
        bob("308", "&visitorID=" + waltId);
        // Each request names alice's operator id 1001 and the visitor; Iris's adds imType=sdkchat
        // because she came in on the IM channel.
        bob("311", "&companyId=8000001&operatorID=1001&visitorID=" + waltId + "&msgContent=" + enc("Walt wants a discount"));
        bob("311", "&companyId=8000001&operatorID=1001&visitorID=" + irisId + "&imType=sdkchat&msgContent=" + enc("Iris speaks only French"));
        // The chat screen is destroyed before the desk's badge is checked, and the 4 s idle lets
        // the desk poll the requests.
        closeChat();
        ProgramTestEnv.idle(4000);
        View badge = desk.findViewById(R.id.send_dialog_hints_cl);
        b.append("; the desk shows a transfer badge: ").append(badge.getVisibility() == View.VISIBLE);
        badge.performClick();
        List<Dialog> dialogs = new ArrayList<>();
        // Only dialogs that are showing and have a refuse button are gathered first; each is then
        // answered: a request mentioning Walt is accepted with ok_bt, any other is refused.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.refuse_bt) != null) dialogs.add(d);
        for (Dialog d : dialogs) {
            String text = texts((ViewGroup) d.getWindow().getDecorView());
            b.append("; request \"").append(text).append('"');
            d.findViewById(text.contains("Walt") ? R.id.ok_bt : R.id.refuse_bt).performClick();
            ProgramTestEnv.idle(1500);
        }
        ProgramTestEnv.idle(4000);
        // The next started activity should be the chat opened by accepting Walt; its visitor extra
        // and Walt's status in VisitorManager are printed.
        Intent opened = shadowOf(app).getNextStartedActivity();
        b.append("; accepting Walt opens ").append(opened == null ? "nothing" : opened.getComponent().getShortClassName() + " for " + opened.getStringExtra("visitor"))
                .append(" (Walt's status ").append(VisitorManager.getInstance().getVisitor(waltId).getVisitorStatus()).append(")");
        // Same extraction as above for the last msg element of type 871 in bob's poll reply.
        return b.append("; bob hears ").append(bob("303", "").replaceAll(".*(<msg tp=\"871\"[^>]*>[^<]*).*", "$1")).toString();
    }

    /**
     * Picks the close item from the plus panel and confirms; the 4 s idle lets the close reach
     * Wendy and the visitor list.
     */
    static String close() throws Exception {
        ChattingActivity c = openChat(wendy);
        more(c, "结束对话");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ProgramTestEnv.idle(4000);
        return "Wendy got " + visitorGot(wendyToken) + "; chat shows " + rows(c) + "; Wendy's status "
                + VisitorManager.getInstance().getVisitor(wendy).getVisitorStatus();
    }

    /**
     * Saves the auto-welcome and auto-reply settings through AutoChatSaver, lets a new visitor Amy
     * in, accepts her from the desk, and reads what she receives before and after her question.
     */
    static String auto() throws Exception {
        // alice turns on the auto-welcome and one auto-reply after 2 s, as the settings screens save them
        Xml890Message settings = ChatData.getInstance().getXml890Message();
        settings.setEnableAutoWelcome("1");
        settings.setWelcomeContent("Welcome to Demo Shop, how can I help?");
        settings.setEnableAutoResponse("1");
        settings.setResponseContent("Sorry for the wait, I am back in a moment.");
        settings.setAutoResponseSlice("2");
        settings.setAutoResponseCnt("1");
        // A one-element array so the anonymous callback can write the outcome; it stays "no
        // answer" if no callback runs within the 1.5 s idle.
        final String[] saved = {"no answer"};
        new AutoChatSaver().saveAutoChatContent(ChatData.getInstance().getAccount().getOid(), settings, new AutoChatSaver.AutoChatCallback() {
            @Override
            public void onSuccess() {
                saved[0] = "saved";
                // The saved settings are also put back into ChatData, so the running app uses them
                // and not only the server.
                ChatData.getInstance().setXml890Message(settings);
            }

            @Override
            public void onFailure() {
                saved[0] = "not saved";
            }
        });
        ProgramTestEnv.idle(1500);
        String amy = token("web-visitor-4", "Amy", "web");
        visitorSays(amy, "{\"msgType\":\"event\",\"eventType\":\"switchToOperator\"}");
        ProgramTestEnv.idle(3000);
        // The desk's pager holds a page whose own vp is the visitor list pager; page 0 is chosen
        // before Amy's row is searched.
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) ((ViewGroup) desk.findViewById(R.id.vp)).getChildAt(0).findViewById(R.id.vp);
        pages.setCurrentItem(0, false);
        ProgramTestEnv.idle(300);
        // clickInRow presses agree_btn in the row showing "Amy", accepting her.
        ProgramExample.clickInRow(pages, "Amy", R.id.agree_btn);
        ProgramTestEnv.idle(4000);
        String welcome = visitorGot(amy);
        say(amy, "Hi, is the blue shirt in stock?");
        // The 6 s idle is longer than the 2 s auto-reply slice set above, so the auto-reply has
        // time to fire before Amy polls.
        ProgramTestEnv.idle(6000);
        return "settings " + saved[0] + "; Amy accepted, she got " + welcome + "; after her question she got " + visitorGot(amy);
    }

    // ------------------------------------------------------------------ screen helpers

    static ChattingActivity openChat(String visitorId) throws Exception {
        // Closes any open chat first, so only one ChattingActivity is alive; the 2 s idle lets its
        // first load finish.
        closeChat();
        Intent intent = new Intent(desk, ChattingActivity.class).putExtra("visitor", visitorId);
        chat = Robolectric.buildActivity(ChattingActivity.class, intent).setup();
        ProgramTestEnv.idle(2000);
        return chat.get();
    }

    static void closeChat() {
        // The isDestroyed check avoids driving a screen that is already destroyed through pause,
        // stop and destroy again.
        if (chat != null && !chat.get().isDestroyed()) chat.pause().stop().destroy();
        chat = null;
    }

    static void lay(Activity a) {
        View root = a.getWindow().getDecorView();
        // An exact 480x800 measure and layout; without this pass the lists have no child views to
        // read or click.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Lays the screen out before returning the list, so its children reflect the current data.
     */
    static RecyclerView list(ChattingActivity c) {
        lay(c);
        return (RecyclerView) c.findViewById(R.id.rv_list);
    }

    /** The texts of the chat's rows, oldest first. */
    static String rows(ChattingActivity c) {
        // Only the RecyclerView's attached children are read, so rows scrolled out of the
        // 800-pixel window are not part of the result.
        RecyclerView list = list(c);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) l.add(texts((ViewGroup) list.getChildAt(i)));
        return l.toString();
    }

    /**
     * Collects the texts under g depth-first, joined by " | ", and trims the result.
     */
    static String texts(ViewGroup g) {
        StringBuilder b = new StringBuilder();
        collect(g, b);
        return b.toString().trim();
    }

    static void collect(View v, StringBuilder b) {
        // A view that is not VISIBLE is skipped with its whole subtree; EditTexts and empty texts
        // add nothing, so a row with "Wendy" and "Hi" yields "Wendy | Hi".
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !(v instanceof EditText)) {
            b.append(b.length() > 0 ? " | " : "").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /**
     * Pre-order search for the first visible view with this id; an invisible match is not
     * returned, but its children are still searched.
     */
    static View find(View v, int id) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Returns the last visible match in pre-order, so in a chat list it is the one in the lowest
     * row; null if none.
     */
    static View findLast(View v, int id) {
        View last = v.getId() == id && v.getVisibility() == View.VISIBLE ? v : null;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findLast(((ViewGroup) v).getChildAt(i), id);
            if (f != null) last = f;
        }
        return last;
    }

    /**
     * Matches on contains, not equality, and ignores visibility; returns the first TextView in
     * pre-order, or null.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Climbs to the first clickable ancestor; if none is clickable, it returns the topmost View
     * reached.
     */
    static View clickable(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /**
     * Sets the text, presses send and waits 1.5 s so the send reaches the server before any
     * visitorGot().
     */
    static void send(ChattingActivity c, String text) throws InterruptedException {
        ((EditText) c.findViewById(R.id.input_et)).setText(text);
        c.findViewById(R.id.msg_send_btn).performClick();
        ProgramTestEnv.idle(1500);
    }

    /** Opens the "+" panel and presses the item with this label. */
    static void more(ChattingActivity c, String label) throws InterruptedException {
        // The plus button is pressed only when the panel is not already shown; four layout passes
        // then let the panel's grid create its cells.
        if (!c.findViewById(R.id.multi_panel_view).isShown()) c.findViewById(R.id.multi_panel_plus_iv).performClick();
        ProgramTestEnv.idle(300);
        for (int i = 0; i < 4; i++) {
            lay(c);
            ProgramTestEnv.idle(100);
        }
        // The label's TextView sits in a cell whose parent is the GridView, so the cell's index in
        // the grid is the position passed to performItemClick.
        View cell = (View) findText(c.findViewById(R.id.multi_panel_view), label).getParent();
        android.widget.GridView grid = (android.widget.GridView) cell.getParent();
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        ProgramTestEnv.idle(300);
    }

    /**
     * setRefreshing(true) does not call the refresh listener, so the private mListener is read by
     * reflection and its onRefresh() is called directly.
     */
    static void pull(ChattingActivity c) throws Exception {
        SwipeRefreshLayout s = (SwipeRefreshLayout) c.findViewById(R.id.id_swipe_ly);
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        s.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(s)).onRefresh();
        ProgramTestEnv.idle(2000);
    }

    static String snackbar(Activity a) {
        // Looks for a shown view whose text contains the fixed label; returns "no snackbar" if
        // there is none.
        String s = snackbar(a, "没有更多");
        return s.isEmpty() ? "no snackbar" : "snackbar \"" + s + "\"";
    }

    /** The text of the snackbar that shows this text, or "". */
    static String snackbar(Activity a, String text) {
        // isShown() requires the view and every ancestor to be visible, so a hidden match still
        // gives "".
        View v = findText(a.getWindow().getDecorView().getRootView(), text);
        return v != null && v.isShown() ? ((TextView) v).getText().toString() : "";
    }

    /** Taps the number in the chat and confirms the call dialog; returns what the program started. */
    static Intent dial(ChattingActivity c, String number) throws InterruptedException {
        // The number must be a Spanned text with at least one ClickableSpan; the first span is
        // clicked, then call_tv in the dialog that appears.
        TextView phone = (TextView) findText(list(c), number);
        android.text.style.ClickableSpan[] spans = ((android.text.Spanned) phone.getText()).getSpans(0, phone.getText().length(), android.text.style.ClickableSpan.class);
        spans[0].onClick(phone);
        ShadowDialog.getLatestDialog().findViewById(R.id.call_tv).performClick();
        ProgramTestEnv.idle(500);
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns "" when no dialog has been shown yet.
     */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts((ViewGroup) d.getWindow().getDecorView());
    }

    /**
     * View has no getter for its touch listener, so the private mListenerInfo and its
     * mOnTouchListener are read by reflection and cast to VoiceRecordTouchListener.
     */
    static VoiceRecordTouchListener touchListener(View v) throws Exception {
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object li = info.get(v);
        Field touch = li.getClass().getDeclaredField("mOnTouchListener");
        touch.setAccessible(true);
        return (VoiceRecordTouchListener) touch.get(li);
    }

    /**
     * Writes a 64x48 PNG of one color into the cache folder; a second call with the same name
     * overwrites the file.
     */
    static File png(String name, int color) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Writes the text as UTF-8 into the cache folder under this name.
     */
    static File text(String name, String content) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }

    /** The visitor's SDK uploads a file to the stand-in's file server; returns its mediaId. */
    static String upload(String token, File f, String type) throws Exception {
        // The file name and type go in the query and the raw bytes in the body; the reply is read
        // whole, because the \A delimiter makes it one token.
        HttpURLConnection c = (HttpURLConnection) new URL(ProgramExample.SERVER + "/sdk/media/upload?token=" + token + "&type=" + type
                + "&fna=" + f.getName()).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(java.nio.file.Files.readAllBytes(f.toPath()));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // If the reply has no mediaId field, replaceAll leaves it unchanged and the whole
            // reply is returned.
            return s.next().replaceAll(".*\"mediaId\":\"([^\"]*)\".*", "$1");
        }
    }

    /**
     * Returns the id of the first visitor with exactly this name, or null.
     */
    static String visitor(String name) {
        for (VisitorInfo v : VisitorManager.getInstance().getAllVisitors()) if (name.equals(v.getVisitorName())) return v.getVisitorId();
        return null;
    }

    // ------------------------------------------------------------------ the stand-in's other sides

    static String token(String user, String name, String channel) throws Exception {
        // The names are put into the JSON as given; the token is cut from the reply by regex, and
        // if there is no token field the whole reply is returned.
        String reply = ProgramExample.post("/sdk/init/getInfo", "{\"serviceAccount\":\"demo-app-key\",\"channelType\":\"" + channel
                + "\",\"userAccount\":\"" + user + "\",\"info\":{\"name\":\"" + name + "\"}}");
        return reply.replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
    }

    /**
     * The server's reply is ignored.
     */
    static void visitorSays(String token, String json) throws Exception {
        ProgramExample.post("/sdk/operator/sendMsg?token=" + token, json);
    }

    /**
     * The text goes into the JSON as is, so it must not contain quotes or backslashes.
     */
    static void say(String token, String text) throws Exception {
        visitorSays(token, "{\"msgType\":\"text\",\"content\":\"" + text + "\"}");
    }

    /** What the visitor's poll brings: the texts and types of its new items. */
    static String visitorGot(String token) throws Exception {
        // The pattern matches brace groups with no nested braces;
        // {"msgType":"text","content":"Hi"} yields text "Hi", an event yields its eventType, and
        // an empty poll gives "nothing".
        String r = ProgramExample.post("/sdk/operator/getMsg?token=" + token, "{}");
        StringBuilder b = new StringBuilder();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{[^{}]*\\}").matcher(r);
        while (m.find()) {
            String item = m.group();
            String type = item.replaceAll(".*\"msgType\":\"([^\"]*)\".*", "$1");
            String content = item.contains("\"content\"") ? item.replaceAll(".*\"content\":\"([^\"]*)\".*", "$1")
                    : item.contains("\"eventType\"") ? item.replaceAll(".*\"eventType\":\"([^\"]*)\".*", "$1") : "";
            b.append(b.length() > 0 ? ", " : "").append(type).append(content.isEmpty() ? "" : " \"" + content + "\"");
        }
        return b.length() == 0 ? "nothing" : "[" + b + "]";
    }

    /**
     * UTF-8 URL-encoding for values placed in bob's query strings.
     */
    static String enc(String s) throws Exception {
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    static String bobLogIn() throws Exception {
        // This runs on the JVM side, so it uses java.util.Base64; the encoded string is
        // URL-encoded because it may contain "+", "/" and "=".
        String epass = Base64.getEncoder().encodeToString("&companyID=8000001&operatorID=bob&password=bob123&status=1".getBytes("UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(ProgramExample.SERVER + "/chatdesk/OperatorServer?cmd=301&epass=" + enc(epass)).openConnection();
        // Reading the input stream sends the request; the Set-Cookie header is cut at the first
        // ";", leaving the name=value part.
        c.getInputStream().close();
        return c.getHeaderField("Set-Cookie").replaceAll(";.*", "");
    }

    /** Operator bob's request to the stand-in; returns its reply. */
    static String bob(String cmd, String params) throws Exception {
        // params are appended as given and must start with "&"; the tm value makes each request's
        // address different.
        HttpURLConnection c = (HttpURLConnection) new URL(ProgramExample.SERVER + "/chatdesk/OperatorServer?cmd=" + cmd + "&tm="
                + System.currentTimeMillis() + params).openConnection();
        c.setRequestProperty("Cookie", bobCookie);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // An empty reply body gives "".
            return s.hasNext() ? s.next() : "";
        }
    }
}
