/*
 * Each test parses one message and checks the mapping from its attributes and text to bean
 * getters. Numeric codes on the login result are turned into the Xml808Message constants. Other
 * values, such as the notice level, the auto-chat slices and the counts, are kept as strings. One
 * test shows that the 808 handler rejects input missing its numeric attributes instead of
 * defaulting them.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml808Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml820Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml849Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml853Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml890Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Login result (808), records settings (853), notices (820, 849) and auto-chat settings (890).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NoticeHandlersTest {

    @Test
    public void loginResultAndRecordsSettings() throws Exception {
        // The input gives rtp 2, ptp 5, sta 1 and ocp 1 with an empty rm. From these the test pins
        // the result constant, the account type constant and the accept flag. The element text
        // becomes the message content.
        Xml808Message login = new MsgHandler808().getNodeList(XmlElements.parse(
                "<msg tp=\"808\" tm=\"1700000000000\" rtp=\"2\" ptp=\"5\" sta=\"1\" oid=\"1001\" rm=\"\""
                        + " plg=\"7_1,28_1\" cpid=\"8000001\" ocp=\"1\" old=\"0\" server=\"http://other\">Welcome</msg>"));
        assertEquals(Xml808Message.LOGIN_RESULTS_CHANGE_SERVER, login.getLoginResults());
        assertEquals(Xml808Message.ACCOUNT_TYPE_ADMINISTRATORS, login.getAccountType());
        assertEquals("1001", login.getOid());
        assertEquals("7_1,28_1", login.getPlg());
        assertEquals("http://other/", login.getServer());
        assertTrue(login.isAccept());
        assertEquals("Welcome", login.getMessageContent());

        Xml853Message records = new MsgHandler853().getNodeList(XmlElements.parse(
                "<msg tp=\"853\" pfs=\"http://rec\" at=\"tok\" sk=\"sec\" aqp=\"/index.html\"/>"));
        assertEquals("http://rec", records.getProfileUrl());
        assertEquals("tok", records.getAccessToken());
        assertEquals("sec", records.getSecretKey());
        assertEquals("/index.html", records.getAqp());
    }

    @Test(expected = NumberFormatException.class)
    public void loginResultNeedsNumericCodes() throws Exception {
        // Only rtp and sta are given. The expected NumberFormatException shows that another
        // attribute the handler parses as a number is not defaulted when absent.
        new MsgHandler808().getNodeList(XmlElements.parse("<msg tp=\"808\" rtp=\"1\" sta=\"1\"/>"));
    }

    @Test
    public void noticeTextKeepsImageSources() throws Exception {
        Xml820Message notice = new MsgHandler820().getNodeList(XmlElements.parse(
                "<msg tp=\"820\" lev=\"3\" ptm=\"1\">logged in elsewhere <img src=\"http://i/a.png\"/></msg>"));
        assertEquals("3", notice.getLev());
        assertEquals("logged in elsewhere http://i/a.png", notice.getMsgContent());

        Xml849Message evaluation = new MsgHandler849().getNodeList(XmlElements.parse(
                "<msg tp=\"849\" tm=\"8\">rated 5</msg>"));
        assertEquals(8L, evaluation.getTm());
        // Only the leading text of the 849 content is checked.
        assertTrue(evaluation.getMsgContent().startsWith("rated 5"));
    }

    @Test
    public void autoChatSettings() throws Exception {
        // The 890 settings use capitalised attribute names. Slice lengths and counts such as "30"
        // and "2" are returned as strings, not parsed numbers.
        Xml890Message m = new MsgHandler890().getNodeList(XmlElements.parse(
                "<msg tp=\"890\" tm=\"1\" oid=\"1001\" EnableAutoWelcome=\"1\" WelcomeContent=\"Hi\""
                        + " EnableAutoRequest=\"0\" AcceptRequestSlice=\"5\" EnableAutoResponse=\"1\""
                        + " ResponseContent=\"Wait\" AutoResponseSlice=\"30\" AutoResponseCnt=\"2\"/>"));
        assertEquals("1001", m.getOid());
        assertEquals("Hi", m.getWelcomeContent());
        assertEquals("Wait", m.getResponseContent());
        assertEquals("30", m.getAutoResponseSlice());
        assertEquals("2", m.getAutoResponseCnt());
    }
}
