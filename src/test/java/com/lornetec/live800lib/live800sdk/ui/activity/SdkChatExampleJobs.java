/*
 * Walks the chat screen through each of its jobs against the running chat server, with an operator
 * account answering over plain HTTP on the server's operator side. The SDK side is driven through
 * the screen's views, shadows and result intents; the operator side logs in, polls into a
 * cumulative log, and sends replies to the visitor id found in that log. Shared state ties the
 * steps together: the cookie and visitor id must be set before operatorSay, the album image's row
 * is opened later, and chat is replaced when the screen is reopened. Each step prints a "JOB" line
 * instead of asserting, and waits end silently on timeout.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.model.ChatInfo;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800sdk.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * SdkChatExample's second part: each job of the chat screen against the server stand-in on
 * 127.0.0.1:8800, with operator alice (from stubs/server/chatserver.properties) answering over the
 * operator side of the same server. Prints one line per job.
 */
class SdkChatExampleJobs {
    /**
     * Base of the operator-side requests, which are plain HttpURLConnection calls outside the SDK.
     */
    private static final String SERVER = "http://127.0.0.1:8800";

    private final Activity host;
    /**
     * Not final, because run replaces it with the screen built on reopening.
     */
    private LIVChatActivity chat;
    private final LIVUserInfo userInfo;
    /**
     * The name=value session cookie from the operator log-in, sent with every operator poll and
     * send.
     */
    private String cookie;
    /**
     * Visitor id taken from an operator poll; operatorSay addresses its reply to it.
     */
    private String visitorId;
    /**
     * Counter for the rid parameter of operator sends.
     */
    private int rid;

    SdkChatExampleJobs(Activity host, LIVChatActivity chat, LIVUserInfo userInfo) {
        this.host = host;
        this.chat = chat;
        this.userInfo = userInfo;
    }

    /**
     * The jobs run in a fixed order because each depends on state the one before left. The
     * operator logs in before the switch to a person, and the visitor id is known before the
     * operator replies. The image row from the album is opened later, and the screen is closed
     * before it is reopened. waitFor does not throw on timeout, so a job whose condition never
     * held still prints its line.
     */
    void run() throws Exception {
        job("open the chat with user info", "service status " + ChatData.getInstance().getConnectResponse().getContent()
                .getCurrentServiceStatus() + ", robot welcome " + rowText(0));
        operatorLogIn();

        // predictions while typing, then a robot answer with related questions
        EditText input = (EditText) chat.findViewById(R.id.input_et);
        // Typing a prefix; the wait is for the prediction panel to become visible.
        input.setText("deliv");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.findViewById(R.id.rl).getVisibility() == View.VISIBLE;
            }
        });
        ListView predictions = (ListView) chat.findViewById(R.id.rl1);
        // Reports how many predictions the list holds and its first item, or "-" for an empty
        // list.
        job("predictions while typing", predictions.getAdapter().getCount() + " shown, first: "
                + (predictions.getAdapter().getCount() > 0 ? predictions.getAdapter().getItem(0) : "-"));
        sendText("delivery time");
        // waitRows(3) is a minimum, so the last row is read as the robot's answer.
        waitRows(3);
        job("robot answer", rowText(chat.messageItems.size() - 1) + " / related questions shown: "
                + (rowView(chat.messageItems.size() - 1).findViewById(R.id.related_issues_view).getVisibility() == View.VISIBLE));

        // emoticon into the input (the emoticon button shows once a person serves; its panel is there already)
        input.setText("");
        // The unread count is set to 1 around the emoticon step and back to 0 after; the grid is
        // searched in the emoticon panel after a manual layout.
        chat.setUnreadCount(1);
        idle(200);
        layout(chat);
        GridView grid = (GridView) findGrid(chat.findViewById(R.id.emoticon_view));
        // Without a grid nothing is clicked, and the job prints the input unchanged.
        if (grid != null) {
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        }
        job("emoticon into the input", "input now \"" + input.getText() + "\"");
        chat.setUnreadCount(0);
        input.setText("");

        // switch to a human: alice gets the visitor
        chat.findViewById(R.id.liv_info_rl).performClick();
        // The switch counts as done once the stored connect answer reports service status "2".
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "2".equals(ChatData.getInstance().getConnectResponse().getContent().getCurrentServiceStatus());
            }
        });
        job("switch to a human", "service status " + ChatData.getInstance().getConnectResponse().getContent().getCurrentServiceStatus());

        // a text, which alice's poll receives
        sendText("Hello, where is my order?");
        // An array so the anonymous callback can set it.
        final String[] seen = new String[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String xml = operatorPoll();
                // [^>]* keeps each match inside one tag holding tp="865", a vid and nna starting
                // with the user's name, quoted as a literal. The loop keeps the last match, so the
                // latest such visitor id wins.
                Matcher m = Pattern.compile("tp=\"865\"[^>]*vid=\"(V\\d+)\"[^>]*nna=\"" + Pattern.quote(userInfo.getName())).matcher(xml);
                while (m.find()) {
                    visitorId = m.group(1);
                }
                // operatorPoll returns every answer so far, so the text seen in any earlier poll
                // also counts.
                if (xml.contains("Hello, where is my order?")) {
                    seen[0] = "alice received it";
                }
                return seen[0] != null && visitorId != null;
            }
        });
        job("send a text", seen[0] + " (visitor " + visitorId + ")");

        // alice answers; the SDK's poll brings it
        final int before = chat.messageItems.size();
        // Row count before the reply; a greater count means the SDK's poll brought it.
        operatorSay("Hi Sam, see http://shop.example.com/help or call 13800138000");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.messageItems.size() > before;
            }
        });
        // The newest row is taken as the operator's reply.
        int answer = chat.messageItems.size() - 1;
        job("receive by polling", rowText(answer));

        // a link and a phone number in that message
        TextView text = (TextView) rowView(answer).findViewById(R.id.content_tv);
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Every clickable span is clicked. The link's result is read as the next started activity
        // and the phone number's as the latest dialog.
        for (ClickableSpan span : spans) {
            span.onClick(text);
        }
        Intent web = shadowOf(chat).getNextStartedActivity();
        job("link in a message", web == null ? "nothing opened" : web.getComponent().getShortClassName() + " " + web.getStringExtra("path"));
        job("phone number in a message", ShadowDialog.getLatestDialog() == null ? "no dialog"
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_tv)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // a picture from the album and one from a camera result
        File picture = file("album.png", png(Color.BLUE));
        // The next activity started for result after resetInputState is taken as the album picker.
        chat.resetInputState();
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        AlbumActivity albumActivity = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
        ChatInfo photo = new ChatInfo();
        photo.setValue(picture.getAbsolutePath());
        // The photo is chosen by adding it to the picker's selection directly, then confirmed with
        // the picker's button.
        albumActivity.selectedPhotos.add(photo);
        albumActivity.findViewById(R.id.liv_user_btn).performClick();
        // The picker's result intent is handed back to the chat screen as if the picker had
        // finished with RESULT_OK.
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK, shadowOf(albumActivity).getResultIntent());
        waitSent();
        job("image from the album", "sent, status " + last().getStatus() + "; alice got: " + operatorSees("tp=\"835\""));
        // Kept for the full-screen step further down.
        int imageRow = chat.messageItems.size() - 1;

        // Registering an app for ACTION_IMAGE_CAPTURE lets the screen's capture intent resolve.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo(); // a camera app on the device
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        chat.hideKeyboard(); // the more panel's camera item
        ShadowActivity.IntentForResult shot = shadowOf(chat).getNextStartedActivityForResult();
        // The screen's capture path is a private field, so it is read by reflection.
        java.lang.reflect.Field cameraPath = LIVChatActivity.class.getDeclaredField("cameraImagePath");
        cameraPath.setAccessible(true);
        FileOutputStream photoOut = new FileOutputStream((String) cameraPath.get(chat)); // what the camera app writes
        photoOut.write(png(Color.GREEN));
        photoOut.close();
        // No data intent: the picture is read from the path written above.
        shadowOf(chat).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitSent();
        job("image from a camera result", "sent, status " + last().getStatus());

        // view an image full screen
        rowView(imageRow).findViewById(R.id.content_iv).performClick();
        // The image row's click is expected to start the viewer, which is then built from that
        // intent.
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        ImageViewActivity imageView = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        idle(300);
        // Reports whether the viewer's image view has a drawable after 300 ms of idling.
        job("view an image full screen", "ImageViewActivity shows a picture: "
                + (((android.widget.ImageView) imageView.findViewById(R.id.liv_image)).getDrawable() != null));
        imageView.finish();

        // voice and video
        new ImageSendCallback(chat).onVoiceRecorded(file("voice.amr", "#!AMR\n0123456789".getBytes("UTF-8")), 3);
        waitSent();
        job("send voice", "sent, status " + last().getStatus());
        // The extras the screen reads from the recorder's result: the video path, its thumbnail,
        // the length as a string and the thumbnail size.
        Intent video = new Intent();
        video.putExtra("SendVideoManager", file("video.mp4", "a short video".getBytes("UTF-8")).getAbsolutePath());
        video.putExtra("SendVideoManagerThumbnail", file("thumb.png", png(Color.GRAY)).getAbsolutePath());
        video.putExtra("SendVideoManagerTime", "4");
        video.putExtra("thumbnail_photo_width", 64);
        video.putExtra("thumbnail_photo_height", 48);
        chat.scrollToBottom();
        // The next activity started for result after scrollToBottom is taken as the recorder.
        ShadowActivity.IntentForResult recorder = shadowOf(chat).getNextStartedActivityForResult();
        // Result code 2 with the extras above.
        shadowOf(chat).receiveResult(recorder.intent, 2, video);
        waitSent();
        job("send video", "sent, status " + last().getStatus() + "; alice got: " + operatorSees("tp=\"8029\""));
        SdkChatExample.screenshot(chat, "target/sdk-chat-jobs.png");

        // close the chat: the exit dialog's "end" button, then the evaluation page
        chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Clicks the exit dialog's end button; the wait that follows ends on any toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.liv_close_rl).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        job("close the chat", ShadowToast.getTextOfLatestToast() + "; alice got: " + operatorSees("tp=\"806\""));
        // Null when the close started no evaluation page, and both cases print a line.
        Intent evaluation = shadowOf(chat).getNextStartedActivity();
        if (evaluation != null) {
            EvaluateWebActivity page = Robolectric.buildActivity(EvaluateWebActivity.class, evaluation).setup().get();
            job("evaluate the chat", "page " + shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
            page.finish();
        } else {
            job("evaluate the chat", "no evaluation page");
        }
        // The first screen is finished and the manager's timer stopped before the same user
        // reopens the chat.
        chat.finish();
        SdkManager.getInstance().stopTimer();

        // history from the local store on reopening
        SdkManager.getInstance().startChatActivity(host, userInfo, "demo-app-secret");
        // The field now points at the reopened screen, so rowView, rowText and last read it.
        chat = Robolectric.buildActivity(LIVChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // 1.5 s of main-looper idling before the rows are listed.
        idle(1500);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < chat.messageItems.size(); i++) {
            // Class names of the rows, separated by commas, with none after the last.
            rows.append(chat.messageItems.get(i).getClass().getSimpleName()).append(i + 1 < chat.messageItems.size() ? ", " : "");
        }
        job("history on reopening", chat.messageItems.size() + " rows: " + rows);
        chat.finish();
    }

    /**
     * Prints one result line in the form "JOB name: result".
     */
    private static void job(String name, String result) {
        System.out.println("JOB " + name + ": " + result);
    }

    private void sendText(String text) {
        ((EditText) chat.findViewById(R.id.input_et)).setText(text);
        chat.findViewById(R.id.third_iv).performClick();
    }

    private ChatMessage last() {
        return chat.messageItems.get(chat.messageItems.size() - 1);
    }

    /**
     * The idle comes first so the new send can add its row; otherwise last() could still be an
     * earlier row already at 6. Status 6 or 7 ends the wait.
     */
    private void waitSent() throws Exception {
        idle(300);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last().getStatus() == 6 || last().getStatus() == 7;
            }
        });
    }

    private void waitRows(final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // >= rather than ==, so extra rows do not stall the wait.
                return chat.messageItems.size() >= rows;
            }
        });
    }

    private View rowView(int index) {
        ListView list = (ListView) chat.findViewById(R.id.liv_chat_lv);
        return list.getAdapter().getView(index, null, list);
    }

    /**
     * Quotes the text, or returns "-" for a row without a content_tv.
     */
    private String rowText(int index) {
        TextView text = (TextView) rowView(index).findViewById(R.id.content_tv);
        return text == null ? "-" : "\"" + text.getText() + "\"";
    }

    /**
     * Idles the main looper and checks the condition every 50 ms for up to 15 s. On timeout it
     * prints a note and returns without throwing; an exception from the condition propagates.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        System.out.println("(timed out waiting)");
    }

    /**
     * Unlike ChatScreenTestEnv.idle, there is no final idle after the loop.
     */
    private static void idle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Measures and lays out the window at exactly 480 x 800 without drawing.
     */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /**
     * Depth-first search that returns the first GridView in child order, or null.
     */
    private static View findGrid(View view) {
        if (view instanceof GridView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View grid = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /**
     * A 64 x 48 PNG in one colour, the same as ChatScreenTestEnv.pngBytes.
     */
    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Writes the bytes to a file of that name in the app's files directory, overwriting any
     * earlier one.
     */
    private static File file(String name, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    // --- the operator side of the stand-in, as the program would call it ---

    private void operatorLogIn() throws Exception {
        // The log-in query string is Base64-encoded without line breaks, then URL-encoded because
        // Base64 may contain +, / and =.
        String epass = android.util.Base64.encodeToString(
                "&companyID=8000001&operatorID=alice&password=alice123&status=1".getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/chatdesk/OperatorServer?cmd=301&clientType=1&epass="
                + URLEncoder.encode(epass, "UTF-8")).openConnection();
        read(c);
        String setCookie = c.getHeaderField("Set-Cookie");
        // Only the name=value part before the first ; is sent back; with no Set-Cookie header the
        // cookie is empty.
        cookie = setCookie == null ? "" : setCookie.split(";")[0];
        // A first poll right after log-in starts the operator log.
        operatorPoll();
    }

    /**
     * Every operator poll answer, appended in order; each search runs over all of it, not only the
     * newest answer.
     */
    private final StringBuilder operatorLog = new StringBuilder();

    /**
     * Always sends tm=0 and lastMsgTime=0, appends the answer to the log and returns the whole
     * log.
     */
    private String operatorPoll() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER
                + "/chatdesk/OperatorServer?cmd=303&tm=0&lastMsgTime=0&runstatus=1").openConnection();
        c.setRequestProperty("Cookie", cookie);
        String xml = read(c);
        operatorLog.append(xml);
        return operatorLog.toString();
    }

    /**
     * Polls until the pattern matches the log, then answers "yes" or "no".
     */
    private String operatorSees(final String what) throws Exception {
        final Pattern pattern = Pattern.compile(what);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return pattern.matcher(operatorPoll()).find();
            }
        });
        // "no" only when the 15 s wait ended without a match.
        return pattern.matcher(operatorLog).find() ? "yes" : "no";
    }

    private void operatorSay(String text) throws Exception {
        // rid is pre-incremented, so the first send carries R1. The text is URL-encoded, tim
        // carries the app key and im the visitor id.
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/chatdesk/OperatorServer?cmd=357&tm=0&rid=R" + (++rid)
                + "&tim=demo-app-key&im=" + visitorId + "&imType=sdkchat&msgContent=" + URLEncoder.encode(text, "UTF-8")).openConnection();
        c.setRequestProperty("Cookie", cookie);
        read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        // Codes of 400 and above are read from the error stream, which may be null; a null stream
        // yields an empty string.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, and the loop also stops on 0.
        while (in != null && (n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
