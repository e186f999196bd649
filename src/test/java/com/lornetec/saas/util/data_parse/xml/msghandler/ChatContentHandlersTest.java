/*
 * Each test builds one <msg> element with XmlElements.parse, passes it to the matching
 * MsgHandler's getNodeList and checks the bean that comes back. The 813 handler returns a batch
 * holding several beans; the other handlers return one bean each. The tests pin three things:
 * which attribute feeds which getter, the defaults used when attributes are absent, and how the
 * ptp value separates a visitor sender from an operator sender.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.BaseXmlMessage;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml813Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml813Messages;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8027Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8028Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8029Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8031Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml835Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml860Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml864Message;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Chat content from the poll: visitor text with inline screenshots (813), files/images/voice
 * (835), IM text (864), link cards, voice, video and images of IM visitors (8027-8031) and the
 * system line of a chat (860).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatContentHandlersTest {

    @Test
    public void visitorTextIsSplitAtScreenshots() throws Exception {
        // The body mixes text, a <br/> and two kinds of <img>. The emotion image is folded into
        // the text as its src. The captureImage starts a separate 835 file part. The batch
        // therefore splits into three parts: text, screenshot, text.
        Xml813Messages batch = new MsgHandler8132().getNodeList(XmlElements.parse(
                "<msg tp=\"813\" tm=\"1700000000000\" fid=\"v1\">hello<br/>there"
                        + "<img name=\"emotion\" src=\"[smile]\"/>"
                        + "<img name=\"captureImage\" src=\"http://files/shot.png\"/>after</msg>"));
        List<BaseXmlMessage> parts = batch.getMessages();
        assertEquals(3, parts.size());

        Xml813Message first = (Xml813Message) parts.get(0);
        // The text is built in order as "hello", then a newline from <br/>, then "there", then the
        // emotion src "[smile]".
        assertEquals("hello\nthere[smile]", first.getMsgContent());
        Xml835Message shot = (Xml835Message) parts.get(1);
        assertEquals("http://files/shot.png", shot.getFileUrl());
        // The screenshot part gets act 1 and takes the batch's fid "v1" as its pid, so it is
        // attributed to the visitor.
        assertEquals(1, shot.getAct());
        assertEquals("v1", shot.getPid());
        assertEquals("after", ((Xml813Message) parts.get(2)).getMsgContent());

        // Every part takes the batch's visitor and time.
        for (BaseXmlMessage part : parts) {
            // The batch tm "1700000000000" is parsed as a long and copied onto every part,
            // including the 835 screenshot part.
            assertEquals(1700000000000L, part.getTm());
        }
        assertEquals("v1", first.getVisitorId());
        assertEquals("v1", shot.getVisitorId());
    }

    @Test
    public void fileMessageReadsFileAttributes() throws Exception {
        // The XML parser decodes "&amp;" before the handler sees it, so the bean holds "a&b.pdf".
        // fsz is read as the long 2048, and ftp and vtm are read as ints.
        Xml835Message m = new MsgHandler835().getNodeList(XmlElements.parse(
                "<msg tp=\"835\" tm=\"12\" pid=\"v1\" ptp=\"2\" fid=\"f1\" fna=\"a&amp;b.pdf\""
                        + " furl=\"http://files/f1\" fsz=\"2048\" act=\"0\" ftp=\"2\" vtm=\"7\"/>"));
        assertEquals("v1", m.getVisitorId());
        assertEquals("a&b.pdf", m.getFileName());
        assertEquals(2048L, m.getFileSize());
        assertEquals(2, m.getFtp());
        assertEquals(7, m.getVoiceTime());
        assertEquals(12L, m.getTm());
    }

    @Test
    public void fileFromAnOperatorHasNoVisitor() throws Exception {
        // Here ptp is 4 with pid "1001", where the previous test used ptp 2. With this ptp the
        // test expects the pid to stay readable but no visitor id to be set.
        Xml835Message m = new MsgHandler835().getNodeList(XmlElements.parse(
                "<msg tp=\"835\" tm=\"12\" pid=\"1001\" ptp=\"4\" furl=\"u\"/>"));
        assertEquals("1001", m.getPid());
        assertNull(m.getVisitorId());
        // Absent ftp and vtm read as -1.
        assertEquals(-1, m.getFtp());
        assertEquals(-1, m.getVoiceTime());
    }

    @Test
    public void messagesWithoutTimeReadZero() throws Exception {
        Xml835Message m = new MsgHandler835().getNodeList(XmlElements.parse("<msg tp=\"835\" pid=\"v1\"/>"));
        // A missing tm reads as 0 rather than throwing, and the received time is also 0. The same
        // zero default is checked below for the 864, 8030 and 8031 handlers.
        assertEquals(0L, m.getTm());
        assertEquals(0L, m.getReceivedTime());
        Xml864Message im = new MsgHandler864().getNodeList(XmlElements.parse("<msg tp=\"864\" vid=\"v2\">hi</msg>"));
        assertEquals(0L, im.getTm());
        assertEquals("hi", im.getMsgContent());
        // The 8030 and 8031 messages carry only tp and vid, which is enough for their handlers to
        // return a bean.
        assertEquals(0L, new MsgHandler8030().getNodeList(XmlElements.parse("<msg tp=\"8030\" vid=\"v2\"/>")).getTm());
        assertEquals(0L, new MsgHandler8031().getNodeList(XmlElements.parse("<msg tp=\"8031\" vid=\"v2\"/>")).getTm());
    }

    @Test
    public void imTextAndSystemLine() throws Exception {
        Xml864Message im = new MsgHandler864().getNodeList(XmlElements.parse(
                "<msg tp=\"864\" tm=\"3\" vid=\"v2\">hi from wechat</msg>"));
        assertEquals("v2", im.getVisitorId());
        assertEquals("hi from wechat", im.getMsgContent());

        // The content has an <img> after the text. The test checks only that the content starts
        // with "ended" and leaves what follows unasserted.
        Xml860Message sys = new MsgHandler860().getNodeList(XmlElements.parse(
                "<msg tp=\"860\" tm=\"4\" vid=\"v2\">ended<img src=\"http://i/x.png\"/></msg>"));
        assertEquals("v2", sys.getVisitorId());
        assertTrue(sys.getMsgContent().startsWith("ended"));
    }

    @Test
    public void imMediaMessages() throws Exception {
        Xml8027Message link = new MsgHandler8027().getNodeList(XmlElements.parse(
                "<msg tp=\"8027\" tm=\"5\" vid=\"v2\" linkUrl=\"http://l\" title=\"T\" desc=\"D\"/>"));
        assertEquals("http://l", link.getLinkUrl());
        assertEquals("T", link.getTitle());
        assertEquals("D", link.getDesc());

        Xml8028Message voice = new MsgHandler8028().getNodeList(XmlElements.parse(
                "<msg tp=\"8028\" tm=\"5\" vid=\"v2\" voiceTime=\"9\" voiceUrl=\"http://v.amr\" recognition=\"ok\"/>"));
        assertEquals("http://v.amr", voice.getVoiceUrl());
        // The voiceTime attribute "9" is read as the long 9, and recognition is kept as plain
        // text.
        assertEquals(9L, voice.getVoiceTime());
        assertEquals("ok", voice.getRecognition());

        Xml8029Message video = new MsgHandler8029().getNodeList(XmlElements.parse(
                "<msg tp=\"8029\" tm=\"5\" vid=\"v2\" videoUrl=\"http://m.mp4\"/>"));
        assertEquals("http://m.mp4", video.getVideoUrl());
        // The thumbnail is taken from the video URL as well.
        assertEquals("http://m.mp4", video.getThumbImageUrl());

        // The 8031 handler reads imageUrl and takes its visitor id from vid, as the other IM media
        // handlers do.
        Xml8031Message image = new MsgHandler8031().getNodeList(XmlElements.parse(
                "<msg tp=\"8031\" tm=\"5\" vid=\"v2\" imageUrl=\"http://p.jpg\"/>"));
        assertEquals("http://p.jpg", image.getImageUrl());
        assertEquals("v2", image.getVisitorId());
    }
}
