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
        ServerConfig.setServerUrl("http://127.0.0.1:8080/chatdesk/");
    }

    @Test
    public void webVisitorsGetTheServersImageTag() {
        String sent = EmojiManager.getInstance().encodeText("hi [--placeholder--]", "");
        assertEquals("hi <img Name=\"emotion\" src=\"http://127.0.0.1:8080/chatdesk/chatClient/emotion/images2018/placeholder.png\"/>", sent);

        String received = EmojiManager.getInstance().decodeText(
                "hi http://127.0.0.1:8080/chatdesk/chatClient/emotion/images2018/placeholder.png", "");
        assertEquals("hi [--placeholder--]", received);
    }

    @Test
    public void sdkVisitorsSeeBracketNames() {
        assertEquals("[placeholder] ok", EmojiManager.getInstance().encodeText("[--placeholder--] ok", ServerConfig.getSdkChannel()));
        assertEquals("[--placeholder--] ok", EmojiManager.getInstance().decodeText("[placeholder] ok", ServerConfig.getSdkChannel()));
        // Unknown names stay as they are.
        assertEquals("[--nope--]", EmojiManager.getInstance().encodeText("[--nope--]", ServerConfig.getSdkChannel()));
    }

    @Test
    public void knownEmoticonsAreDrawnAsImages() {
        SpannableString text = EmojiManager.getInstance().toSpannable(false, "a[--placeholder--]b[--nope--]", ServerConfig.getSdkChannel());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, text.getSpanStart(spans[0]));
    }
}
