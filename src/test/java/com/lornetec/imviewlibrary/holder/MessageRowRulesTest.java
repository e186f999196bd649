/*
 * Robolectric tests of the per-row rules in the message list, each showing a few messages through
 * ChatListHost. They cover resend offers, sender names, the copy text, when times show, image and
 * voice bubble sizes, voice labels, file progress and size labels, file icons and video clicks.
 * Each test checks views in a row's holder and the callbacks recorded by RecordingConfig,
 * sometimes after clicking a view or driving the last image-load listener by hand. Glide is torn
 * down after every test.
 */
package com.lornetec.imviewlibrary.holder;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.ChatListHost;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage;
import com.lornetec.imviewlibrary.message.IMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static com.lornetec.imviewlibrary.Messages.file;
import static com.lornetec.imviewlibrary.Messages.image;
import static com.lornetec.imviewlibrary.Messages.link;
import static com.lornetec.imviewlibrary.Messages.system;
import static com.lornetec.imviewlibrary.Messages.text;
import static com.lornetec.imviewlibrary.Messages.video;
import static com.lornetec.imviewlibrary.Messages.voice;
import static com.lornetec.imviewlibrary.config.BaseDefaultConfig.ITEM_RECEIVE_FILE;
import static com.lornetec.imviewlibrary.config.BaseDefaultConfig.ITEM_RECEIVE_IMAGE;
import static com.lornetec.imviewlibrary.config.BaseDefaultConfig.ITEM_RECEIVE_TEXT;
import static com.lornetec.imviewlibrary.config.BaseDefaultConfig.ITEM_RECEIVE_VOICE;
import static com.lornetec.imviewlibrary.config.BaseDefaultConfig.ITEM_SEND_FILE;
import static com.lornetec.imviewlibrary.config.BaseDefaultConfig.ITEM_SEND_IMAGE;
import static com.lornetec.imviewlibrary.config.BaseDefaultConfig.ITEM_SEND_TEXT;
import static com.lornetec.imviewlibrary.config.BaseDefaultConfig.ITEM_SEND_VOICE;
import static com.lornetec.imviewlibrary.config.BaseDefaultConfig.ITEM_VIDEO_LEFT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the message rows follow: statuses, resending, sizes, times, clicks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageRowRulesTest {

    @After
    public void releaseGlide() {
        // Clears Glide's global state after each test, so loads started by one test's image rows
        // do not carry into the next.
        Glide.tearDown();
    }

    private static ChatListHost show(IMessage... messages) {
        // Copies the messages into a mutable list for the adapter.
        return new ChatListHost(new ArrayList<>(Arrays.asList(messages)));
    }

    @Test
    public void failedTextOffersResendOfItsPosition() {
        ChatListHost host = show(
                text(ITEM_RECEIVE_TEXT, "first", IMessage.RECEIVED_STATUS_SUCCESS, false),
                text(ITEM_SEND_TEXT, "second", IMessage.SEND_STATUS_ERROR, true));
        BaseViewHolder row = host.row(1);
        assertEquals(View.VISIBLE, row.getView(R.id.resend_iv).getVisibility());
        row.getView(R.id.resend_iv).performClick();
        // The list holds exactly this one entry, so binding both rows made no other config
        // callbacks and the click reported its own position, 1.
        assertEquals(Arrays.asList("resendText 1"), host.config.calls);
    }

    @Test
    public void longPressCopiesTheTextWithEmoticonsAsCodes() {
        ChatListHost host = show(text(ITEM_RECEIVE_TEXT, "hi 🙂", IMessage.RECEIVED_STATUS_SUCCESS, false));
        host.row(0).getView(R.id.content_tv).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the text with the emoji already turned into "[smile]", which matches
        // what RecordingConfig's content2EmoticonContentListener produces for this content.
        assertEquals("hi [smile]", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void otherOperatorsMessageShowsTheirName() {
        // A sent-type message not marked as the operator's own shows its ona value rather than the
        // own label.
        IMessage message = text(ITEM_SEND_TEXT, "from a colleague", IMessage.SEND_STATUS_SUCCESS, false);
        message.setOna("Alice");
        ChatListHost host = show(message);
        assertEquals("Alice", ((TextView) host.row(0).getView(R.id.name_tv)).getText().toString());
    }

    @Test
    public void systemTimeShowsOnlyAfterMoreThanAMinute() {
        long t = 1700000000000L;
        // Row a is the first, so its time shows. Row b is exactly 60000 ms after a and stays
        // hidden. Row c is 60001 ms after b and shows. Row d has time 0 and stays hidden.
        ChatListHost host = show(system("a", t), system("b", t + 60000), system("c", t + 60000 + 60001), system("d", 0));
        assertEquals(View.VISIBLE, host.row(0).getView(R.id.message_time_tv).getVisibility());
        assertEquals(View.GONE, host.row(1).getView(R.id.message_time_tv).getVisibility());
        assertEquals(View.VISIBLE, host.row(2).getView(R.id.message_time_tv).getVisibility());
        assertEquals(View.GONE, host.row(3).getView(R.id.message_time_tv).getVisibility());
    }

    @Test
    public void imageVoiceAndLinkRowsShowTheTimeTheyWereGiven() {
        long t = 1700000000000L;
        IMessage image = image(ITEM_SEND_IMAGE, null, "/p/t.png", IMessage.SEND_STATUS_SUCCESS);
        IMessage voice = voice(ITEM_SEND_VOICE, 1, "/v/t.wav", 2, IMessage.SEND_STATUS_SUCCESS);
        IMessage link = link("http://127.0.0.1/", IMessage.SEND_STATUS_SUCCESS);
        image.setCreateTime(t);
        voice.setCreateTime(t);
        link.setCreateTime(t);
        ChatListHost host = show(image, voice, link);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, host.row(i).getView(R.id.message_time_tv).getVisibility());
        }
        // The image row's label is compared with TimeFormatter's output for the same time.
        assertEquals(TimeFormatter.format(t), ((TextView) host.row(0).getView(R.id.message_time_tv)).getText().toString());
    }

    @Test
    public void imageRowsAreSizedWithinTheirBounds() {
        DefaultImageMessage unknown = image(ITEM_RECEIVE_IMAGE, null, "/p/0.png", IMessage.RECEIVED_STATUS_SUCCESS);
        DefaultImageMessage small = image(ITEM_RECEIVE_IMAGE, null, "/p/1.png", IMessage.RECEIVED_STATUS_SUCCESS);
        small.setWith(20);
        small.setHeight(30);
        DefaultImageMessage wide = image(ITEM_RECEIVE_IMAGE, null, "/p/2.png", IMessage.RECEIVED_STATUS_SUCCESS);
        wide.setWith(4000);
        wide.setHeight(1000);
        ChatListHost host = show(unknown, small, wide);
        int min = DisplayUtils.dpToPx(60);
        int max = DisplayUtils.dpToPx(200);

        // With no size set, the image gets a fixed 130 by 174 dp.
        assertSize(host.row(0), DisplayUtils.dpToPx(130), DisplayUtils.dpToPx(174));
        // raised so both sides reach the minimum, keeping the aspect
        assertSize(host.row(1), min, min * 3 / 2);
        // lowered so both sides fit the maximum, but not under the minimum
        assertSize(host.row(2), max, min);
    }

    private static void assertSize(BaseViewHolder row, int width, int height) {
        ViewGroup.LayoutParams lp = row.getView(R.id.content_iv).getLayoutParams();
        assertEquals(width, lp.width);
        assertEquals(height, lp.height);
    }

    @Test
    public void remoteImageLearnsItsSizeAndReportsLoading() {
        DefaultImageMessage message = image(ITEM_RECEIVE_IMAGE, "http://127.0.0.1/i.png", null, IMessage.RECEIVED_STATUS_DOWNLOAD);
        ChatListHost host = show(message);
        BaseViewHolder row = host.row(0);
        assertEquals(View.VISIBLE, row.getView(R.id.progressBar).getVisibility());

        // The listener is driven by hand: the reported size is stored on the message, and ready
        // hides the progress bar.
        host.config.lastImageLoadListener.onImageSize(300, 150);
        host.config.lastImageLoadListener.onResourceReady();
        assertEquals(300, message.getWith());
        assertEquals(150, message.getHeight());
        assertEquals(View.INVISIBLE, row.getView(R.id.progressBar).getVisibility());

        // A failed load then shows the resend button, and clicking the image reports its URL to
        // the click callback.
        host.config.lastImageLoadListener.onLoadFailed();
        assertEquals(View.VISIBLE, row.getView(R.id.resend_iv).getVisibility());
        row.getView(R.id.content_iv).performClick();
        assertTrue(host.config.calls.contains("image http://127.0.0.1/i.png"));
    }

    @Test
    public void failedSentImageResendsALocalOneAndReloadsARemoteOne() {
        DefaultImageMessage local = image(ITEM_SEND_IMAGE, null, "/p/local.png", IMessage.SEND_STATUS_ERROR);
        // Only the message marked as a local source is resent through the config. The remote one
        // is loaded again from its URL.
        local.setSource(IMessage.Source.LOCAL);
        DefaultImageMessage remote = image(ITEM_SEND_IMAGE, "http://127.0.0.1/r.png", null, IMessage.SEND_STATUS_ERROR);
        ChatListHost host = show(local, remote);
        assertEquals(View.VISIBLE, host.row(0).getView(R.id.resend_iv).getVisibility());

        host.row(0).getView(R.id.resend_iv).performClick();
        host.row(1).getView(R.id.resend_iv).performClick();

        assertTrue(host.config.calls.contains("resendImage 0"));
        // Two loads: one when the row was bound and one from the resend click.
        assertEquals(2, Collections.frequency(host.config.calls, "loadUrl http://127.0.0.1/r.png true"));
        // After the resend click the local image's row shows the progress bar.
        assertEquals(View.VISIBLE, host.row(0).getView(R.id.progressBar).getVisibility());
    }

    @Test
    public void voiceBubbleWidthFollowsTheDuration() {
        ChatListHost host = show(
                voice(ITEM_RECEIVE_VOICE, 1, "/v/1.wav", 0, IMessage.RECEIVED_STATUS_SUCCESS),
                voice(ITEM_RECEIVE_VOICE, 2, "/v/2.wav", 10, IMessage.RECEIVED_STATUS_SUCCESS),
                voice(ITEM_SEND_VOICE, 3, "/v/3.wav", 3725, IMessage.SEND_STATUS_SUCCESS));
        int maxWidth = DisplayUtils.dpToPx(160);
        // 0 seconds gives the 50 dp minimum width, 10 seconds half of the 160 dp maximum, and 3725
        // seconds is capped at the maximum.
        assertEquals(DisplayUtils.dpToPx(50), host.row(0).getView(R.id.content_iv).getLayoutParams().width);
        assertEquals(maxWidth / 2, host.row(1).getView(R.id.content_iv).getLayoutParams().width);
        assertEquals(maxWidth, host.row(2).getView(R.id.content_iv).getLayoutParams().width);
        assertEquals("01:02:05", ((TextView) host.row(2).getView(R.id.time_tv)).getText().toString());
    }

    @Test
    public void voiceDurationLabels() {
        // The holder is built on its own without a view, since secToTime needs only a number.
        DefaultReceiveVoiceHolder holder = new DefaultReceiveVoiceHolder();
        assertEquals("00:00", holder.secToTime(0));
        assertEquals("02:05", holder.secToTime(125));
        assertEquals("01:02:05", holder.secToTime(3725));
        // 100 hours is above the largest value the format can show, so the label is held at
        // 99:59:59.
        assertEquals("99:59:59", holder.secToTime(100 * 3600));
    }

    @Test
    public void voiceWithoutAFileIsMarkedReadButDoesNotPlay() {
        // An empty path and an error status: the click still marks the message read and reports
        // it, but the player does not start.
        DefaultVoiceMessage message = voice(ITEM_RECEIVE_VOICE, 6, "", 3, IMessage.RECEIVED_STATUS_ERROR);
        ChatListHost host = show(message);
        BaseViewHolder row = host.row(0);
        row.getView(R.id.constraintLayout).performClick();
        assertTrue(message.isRead());
        assertTrue(host.config.calls.contains("voice 6"));
        assertFalse(message.getVoicePlayer().isPlaying());

        row.getView(R.id.resend_iv).performClick();
        // On a received voice, resend asks for a new download of position 0 and shows the progress
        // bar.
        assertTrue(host.config.calls.contains("redownloadVoice 0"));
        assertEquals(View.VISIBLE, row.getView(R.id.progressBar).getVisibility());
    }

    @Test
    public void failedSentVoiceResendsALocalOneAndDownloadsARemoteOne() {
        DefaultVoiceMessage local = voice(ITEM_SEND_VOICE, 1, "/v/l.wav", 2, IMessage.SEND_STATUS_ERROR);
        local.setSource(IMessage.Source.LOCAL);
        DefaultVoiceMessage remote = voice(ITEM_SEND_VOICE, 2, "/v/r.wav", 2, IMessage.SEND_STATUS_ERROR);
        ChatListHost host = show(local, remote);
        host.row(0).getView(R.id.resend_iv).performClick();
        host.row(1).getView(R.id.resend_iv).performClick();
        // The local voice is resent and the remote one downloaded again, recorded in click order.
        assertEquals(Arrays.asList("resendVoice 0", "redownloadVoice 1"), host.config.calls);
    }

    @Test
    public void fileRowShowsProgressAndOpensOnlyWhenDone() {
        DefaultFileMessage loading = file(ITEM_RECEIVE_FILE, "a.txt", 500, 5, IMessage.RECEIVED_STATUS_DOWNLOAD);
        loading.setProgress(40);
        DefaultFileMessage sent = file(ITEM_SEND_FILE, "b.doc", 153600, 2, IMessage.SEND_STATUS_SUCCESS);
        ChatListHost host = show(loading, sent);

        BaseViewHolder row = host.row(0);
        ProgressBar progress = row.getView(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // Under 1024 bytes the size is shown in bytes.
        assertEquals("500 B", ((TextView) row.getView(R.id.file_size_tv)).getText().toString());
        // While the download is running, a click on the row records nothing. Only the download
        // icon calls downFile, which is why the list holds just one entry.
        row.itemView.performClick();
        row.getView(R.id.download_iv).performClick();
        assertEquals(Arrays.asList("downFile a.txt"), host.config.calls);

        // Once the status is success, the same row opens the file at its derived path.
        loading.setMessageStatus(IMessage.RECEIVED_STATUS_SUCCESS);
        row.itemView.performClick();
        assertEquals("openFile /files/a.txt", host.config.calls.get(1));

        BaseViewHolder sentRow = host.row(1);
        // 153600/1024 is exactly 150, shown with no decimal.
        assertEquals("150 KB", ((TextView) sentRow.getView(R.id.file_size_tv)).getText().toString());
        // Sent files never show the download icon.
        assertEquals(View.INVISIBLE, sentRow.getView(R.id.download_iv).getVisibility());
        sentRow.itemView.performClick();
        assertEquals("openFile /files/b.doc", host.config.calls.get(2));
    }

    @Test
    public void videoRowLoadsItsThumbnailOverThePlaceholder() throws Exception {
        // a server that takes the connection and never answers: the thumbnail stays loading
        try (ServerSocket silent = new ServerSocket(0)) {
            String thumb = "http://127.0.0.1:" + silent.getLocalPort() + "/thumb.png";
            ChatListHost host = show(video(ITEM_VIDEO_LEFT, thumb, "http://127.0.0.1:9/v.mp4"));
            ImageView thumbnail = host.row(0).getView(R.id.content_iv);
            assertEquals(R.mipmap.error_image, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
            thumbnail.performClick();
            // The click reports the thumbnail URL and the video URL.
            assertEquals(Collections.singletonList("video " + thumb + " http://127.0.0.1:9/v.mp4"), host.config.calls);
        }
    }

    @Test
    public void fileSizes() {
        assertEquals("500 B", DefaultFileMessageHolder.convertFileSize(500));
        assertEquals("1.5 KB", DefaultFileMessageHolder.convertFileSize(1536));
        // Whole KB values show no decimal, while 1073741824 bytes, exactly 1024 cubed, shows as
        // "1.0 GB".
        assertEquals("150 KB", DefaultFileMessageHolder.convertFileSize(153600));
        assertEquals("2.5 MB", DefaultFileMessageHolder.convertFileSize(2621440));
        assertEquals("1.0 GB", DefaultFileMessageHolder.convertFileSize(1073741824L));
    }

    @Test
    public void unknownFileTypeKeepsTheUnknownIcon() {
        // fileType 9 matches no known kind, so the row keeps the unknown icon.
        ChatListHost host = show(file(ITEM_RECEIVE_FILE, "x.bin", 1, 9, IMessage.RECEIVED_STATUS_READY));
        assertEquals(R.mipmap.chat_ic_unknown, shadowOf(host.row(0).getView(R.id.imageView).getBackground()).getCreatedFromResId());
    }
}
