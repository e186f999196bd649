/*
 * Checks EmojiManager's conversions between the stored "[--name--]" form and the form each channel
 * uses. An empty channel string gets the web form, an image tag whose src is built from the
 * configured server URL. The SDK channel from ServerConfig gets bracketed names instead.
 * toSpannable turns only known names into image spans.
 */
package com.lornetec.saas.mudole;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.app.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Emoticons in chat text: stored as "[--name--]", sent to a web visitor as the server's image tag,
 * shown to SDK visitors as "[name]", and drawn as an image in the message list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiManagerTest {

    @Before
    public void setUp() {
        ApplicationHelper.setApplicationContext(RuntimeEnvironment.getApplication());
        // The expected image URLs below embed this base, so the two must change together.
        ServerConfig.setServerUrl("http://127.0.0.1:8080/chatdesk/");
    }

    @Test
    public void webVisitorsGetTheServersImageTag() {
        String sent = EmojiManager.getInstance().encodeText("hi [--smile--]", "");
        assertEquals("hi <img Name=\"emotion\" src=\"http://127.0.0.1:8080/chatdesk/chatClient/emotion/images2018/smile.png\"/>", sent);

        // Decoding matches the bare image URL, not the whole tag, and maps it back to the stored
        // form.
        String received = EmojiManager.getInstance().decodeText(
                "hi http://127.0.0.1:8080/chatdesk/chatClient/emotion/images2018/smile.png", "");
        assertEquals("hi [--smile--]", received);
    }

    @Test
    public void sdkVisitorsSeeBracketNames() {
        assertEquals("[smile] ok", EmojiManager.getInstance().encodeText("[--smile--] ok", ServerConfig.getSdkChannel()));
        assertEquals("[--smile--] ok", EmojiManager.getInstance().decodeText("[smile] ok", ServerConfig.getSdkChannel()));
        // Unknown names stay as they are.
        assertEquals("[--nope--]", EmojiManager.getInstance().encodeText("[--nope--]", ServerConfig.getSdkChannel()));
    }

    @Test
    public void knownEmoticonsAreDrawnAsImages() {
        // In "a[--smile--]b[--nope--]" only smile is known, so one span is expected, starting at
        // offset 1 right after "a"; the unknown name stays plain text.
        SpannableString text = EmojiManager.getInstance().toSpannable(false, "a[--smile--]b[--nope--]", ServerConfig.getSdkChannel());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
    }
}
