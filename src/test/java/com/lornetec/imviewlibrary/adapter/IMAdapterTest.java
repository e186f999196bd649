/*
 * Robolectric tests that bind every message type through IMAdapter inside a ChatListHost and check
 * each row's views, its callbacks to the RecordingConfig, and voice playback. Playback uses small
 * silent WAV files written to a temporary folder and registered with ShadowMediaPlayer. Time is
 * advanced with the host's looper helpers, so completion and stop behaviour can be seen.
 */
package com.lornetec.imviewlibrary.adapter;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.ChatListHost;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.view.VoiceImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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
import static com.lornetec.imviewlibrary.config.BaseDefaultConfig.ITEM_VIDEO_RIGHT;
import static com.lornetec.imviewlibrary.message.IMessage.RECEIVED_STATUS_DOWNLOAD;
import static com.lornetec.imviewlibrary.message.IMessage.RECEIVED_STATUS_READY;
import static com.lornetec.imviewlibrary.message.IMessage.RECEIVED_STATUS_SUCCESS;
import static com.lornetec.imviewlibrary.message.IMessage.SEND_STATUS_ERROR;
import static com.lornetec.imviewlibrary.message.IMessage.SEND_STATUS_SUCCESS;
import static com.lornetec.imviewlibrary.message.IMessage.SEND_STATUS_UPLOAD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMAdapterTest {

    /**
     * Gives each test a fresh directory for its WAV files, which is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listShowsARowOfEachMessageTypeWithItsHolder() {
        // A fixed send time, so the row's label can be compared with TimeFormatter's output for
        // the same value.
        long sentAt = 1700000000000L;
        IMessage sentText = text(ITEM_SEND_TEXT, "hello", SEND_STATUS_SUCCESS, true);
        sentText.setCreateTime(sentAt);
        List<IMessage> messages = new ArrayList<>(Arrays.asList(
                sentText,
                text(ITEM_RECEIVE_TEXT, "hi there", RECEIVED_STATUS_SUCCESS, false),
                image(ITEM_SEND_IMAGE, null, "/pictures/a.png", SEND_STATUS_UPLOAD),
                image(ITEM_RECEIVE_IMAGE, "http://127.0.0.1/b.png", null, RECEIVED_STATUS_DOWNLOAD),
                voice(ITEM_RECEIVE_VOICE, 4, "/voices/4.wav", 5, RECEIVED_STATUS_SUCCESS),
                voice(ITEM_SEND_VOICE, 5, "/voices/5.wav", 65, SEND_STATUS_ERROR),
                system("the visitor left", 0),
                file(ITEM_RECEIVE_FILE, "report.pdf", 1536, 4, RECEIVED_STATUS_READY),
                file(ITEM_SEND_FILE, "notes.zip", 2621440, 6, SEND_STATUS_ERROR),
                link("see http://127.0.0.1/faq", SEND_STATUS_UPLOAD),
                video(ITEM_VIDEO_LEFT, "", "http://127.0.0.1/v.mp4"),
                video(ITEM_VIDEO_RIGHT, "", "")));

        ChatListHost host = new ChatListHost(messages);
        // All twelve messages are laid out at once because the host is tall enough to hold them.
        assertEquals(12, host.recyclerView.getChildCount());

        // sent text: mine, delivered, with its time
        BaseViewHolder row = host.row(0);
        assertEquals("hello", shown(row, R.id.content_tv));
        // Rows sent by the current operator show this fixed own label instead of a name.
        assertEquals("我", shown(row, R.id.name_tv));
        assertEquals(TimeFormatter.format(sentAt), shown(row, R.id.message_time_tv));
        // Delivered state: both the progress bar and the resend button are INVISIBLE, so they
        // still take up their space.
        assertEquals(View.INVISIBLE, row.getView(R.id.progressBar).getVisibility());
        assertEquals(View.INVISIBLE, row.getView(R.id.resend_iv).getVisibility());
        // received text: the visitor's name
        row = host.row(1);
        assertEquals("hi there", shown(row, R.id.content_tv));
        assertEquals("visitor", shown(row, R.id.name_tv));
        // sent image from a local path, still sending
        assertTrue(host.config.calls.contains("load /pictures/a.png"));
        assertEquals(View.VISIBLE, host.row(2).getView(R.id.progressBar).getVisibility());
        // received image from a URL whose size is unknown
        assertTrue(host.config.calls.contains("loadUrl http://127.0.0.1/b.png true"));
        // received voice: duration, unread dot, animated speaker
        row = host.row(4);
        // 5 seconds shows as "00:05", and the failed sent voice of 65 seconds below shows as
        // "01:05".
        assertEquals("00:05", shown(row, R.id.time_tv));
        assertEquals(View.VISIBLE, row.getView(R.id.red_dot).getVisibility());
        assertTrue(row.getView(R.id.content_iv) instanceof VoiceImageView);
        // sent voice that failed: resend offered
        row = host.row(5);
        assertEquals("01:05", shown(row, R.id.time_tv));
        assertEquals(View.VISIBLE, row.getView(R.id.resend_iv).getVisibility());
        assertEquals(View.INVISIBLE, row.getView(R.id.progressBar).getVisibility());
        // system message
        assertEquals("the visitor left", shown(host.row(6), R.id.content_tv));
        // received file not downloaded yet
        row = host.row(7);
        assertEquals("report.pdf", shown(row, R.id.file_name_tv));
        // 1536 bytes is 1536/1024 = 1.5 KB, and 2621440 bytes in row 8 is 2621440/1048576 = 2.5
        // MB.
        assertEquals("1.5 KB", shown(row, R.id.file_size_tv));
        assertEquals(View.VISIBLE, row.getView(R.id.download_iv).getVisibility());
        // fileType 4 gives the PDF icon and 6 gives the zip icon. The shadow reports which
        // resource id the background drawable was made from.
        assertEquals(R.mipmap.chat_ic_pdf, shadowOf(row.getView(R.id.imageView).getBackground()).getCreatedFromResId());
        // sent file that failed
        row = host.row(8);
        assertEquals("2.5 MB", shown(row, R.id.file_size_tv));
        assertEquals(R.mipmap.chat_ic_zip, shadowOf(row.getView(R.id.imageView).getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, row.getView(R.id.resend_iv).getVisibility());
        // sent link, still sending
        row = host.row(9);
        assertEquals("see http://127.0.0.1/faq", shown(row, R.id.content_tv));
        assertEquals(View.VISIBLE, row.getView(R.id.progressBar).getVisibility());
        // the visitor's video opens its video
        row = host.row(10);
        assertEquals("visitor", shown(row, R.id.name_tv));
        row.getView(R.id.content_iv).performClick();
        // The row passes the thumbnail URL and the video URL as the callback's two arguments. The
        // thumbnail here is empty, which is why the recorded string has two spaces.
        assertTrue(host.config.calls.contains("video  http://127.0.0.1/v.mp4"));
        // the right-hand video row is there
        assertEquals(ITEM_VIDEO_RIGHT, host.row(11).getItemViewType());
    }

    @Test
    public void voiceRowPlaysAShortLocalFile() throws IOException {
        // 400 ms of silence. The shadow media player needs its MediaInfo registered under the same
        // path, with a 400 ms duration and no preparation delay, or playback of this source would
        // fail.
        File wav = writeWav(folder.newFile("short.wav"), 400);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(400, 0));
        DefaultVoiceMessage message = voice(ITEM_RECEIVE_VOICE, 9, wav.getAbsolutePath(), 1, RECEIVED_STATUS_SUCCESS);
        ChatListHost host = new ChatListHost(new ArrayList<IMessage>(Collections.singletonList(message)));
        BaseViewHolder row = host.row(0);

        // One click on the bubble marks the message read, hides the unread dot, reports "voice 9"
        // and starts the player held by the message.
        row.getView(R.id.constraintLayout).performClick();

        assertTrue(message.isRead());
        assertEquals(View.INVISIBLE, row.getView(R.id.red_dot).getVisibility());
        assertTrue(host.config.calls.contains("voice 9"));
        assertTrue(message.getVoicePlayer().isPlaying());
        assertTrue(message.isPlay());
        ImageView play = row.getView(R.id.play_iv);
        // While playing, the play icon shows the suspend drawable.
        assertEquals(R.drawable.chat_voice_suspend_b, shadowOf(play.getDrawable()).getCreatedFromResId());

        // 100 ms plus 500 ms moves the clock past the 400 ms duration, so the completion callback
        // runs and the row returns to its idle state and play icon.
        ChatListHost.idle();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));

        assertFalse(message.getVoicePlayer().isPlaying());
        assertFalse(message.isPlay());
        assertEquals(R.drawable.chat_play_white, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closingTheListStopsTheVoiceStillPlaying() throws IOException {
        File wav = writeWav(folder.newFile("long.wav"), 400);
        // A 60 second duration keeps the voice playing when the list is closed, so the stop must
        // come from onDestroy and not from completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        DefaultVoiceMessage message = voice(ITEM_SEND_VOICE, 3, wav.getAbsolutePath(), 60, SEND_STATUS_SUCCESS);
        ChatListHost host = new ChatListHost(new ArrayList<IMessage>(Arrays.asList(
                text(ITEM_SEND_TEXT, "listen", SEND_STATUS_SUCCESS, true), message)));
        // Row 1 is the voice, because the text message sits at position 0.
        host.row(1).getView(R.id.constraintLayout).performClick();
        assertTrue(message.getVoicePlayer().isPlaying());

        // Destroying the adapter stops the player and clears the message's playing flag.
        host.adapter.onDestroy();

        assertFalse(message.getVoicePlayer().isPlaying());
        assertFalse(message.isPlay());
    }

    /**
     * Reads the text shown by a TextView in a row.
     */
    private static String shown(BaseViewHolder row, int id) {
        return ((TextView) row.getView(id)).getText().toString();
    }

    /**
     * A mono 8 kHz 16-bit WAV of silence, this many milliseconds long.
     */
    static File writeWav(File file, int millis) throws IOException {
        // 8000 samples per second times 400 ms gives 3200 samples, and two bytes per 16-bit sample
        // gives 6400 data bytes.
        int samples = 8000 * millis / 1000;
        int dataBytes = samples * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            // WAV fields are little-endian while DataOutputStream writes big-endian, hence
            // reverseBytes. The RIFF size counts everything after its own 8 bytes: 4 for "WAVE",
            // 24 for the fmt chunk and 8 for the data header, plus the data, so 6400 data bytes
            // gives 6436.
            out.writeInt(Integer.reverseBytes(36 + dataBytes));
            out.writeBytes("WAVEfmt ");
            // 16 is the size of a PCM fmt chunk. It is followed by format 1 (PCM) and one channel.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeShort(Short.reverseBytes((short) 1));
            out.writeInt(Integer.reverseBytes(8000));
            // Byte rate is 8000 samples times 2 bytes, giving 16000. Block align is 2 bytes per
            // frame, at 16 bits per sample.
            out.writeInt(Integer.reverseBytes(16000));
            out.writeShort(Short.reverseBytes((short) 2));
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataBytes));
            // Zero samples are silence.
            out.write(new byte[dataBytes]);
        }
        return file;
    }
}
