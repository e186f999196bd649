/*
 * Each test parses one transfer-related message and checks its getters. Web and IM transfer
 * requests carry the visitor id, the target operator and a note in the element text. Rejections
 * carry the reason in the text. The operator message keeps its state as a string.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml804Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml805Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml823Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml870Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml871Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Transfer requests (823 web, 870 IM), their rejections (805, 871) and the operator list (804).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferHandlersTest {

    @Test
    public void transferRequests() throws Exception {
        // vid and oid map directly to their getters, and the element body becomes the request
        // note.
        Xml823Message web = new MsgHandler823().getNodeList(XmlElements.parse(
                "<msg tp=\"823\" tm=\"1\" vid=\"v1\" oid=\"1002\">please take over</msg>"));
        assertEquals("v1", web.getVid());
        assertEquals("1002", web.getOid());
        assertEquals("please take over", web.getMsgContent());

        Xml870Message im = new MsgHandler870().getNodeList(XmlElements.parse(
                "<msg tp=\"870\" tm=\"1\" vid=\"v2\" oid=\"1002\" im=\"wx-user\" tim=\"wx-op\" imtp=\"wechat\" nna=\"Nick\">note</msg>"));
        assertEquals("wx-user", im.getIm());
        assertEquals("wechat", im.getIMType());
        assertEquals("Nick", im.getNna());
        assertEquals("note", im.getMsgContent());
    }

    @Test
    public void rejectionsCarryTheReason() throws Exception {
        Xml805Message web = new MsgHandler805().getNodeList(XmlElements.parse(
                "<msg tp=\"805\" tm=\"2\" vid=\"v1\">busy</msg>"));
        assertEquals("v1", web.getVid());
        assertEquals("busy", web.getMsgContent());

        // The IM rejection is checked only for its text reason. Its vid is given but not asserted.
        Xml871Message im = new MsgHandler871().getNodeList(XmlElements.parse(
                "<msg tp=\"871\" tm=\"2\" vid=\"v2\">away</msg>"));
        assertEquals("away", im.getMsgContent());
    }

    @Test
    public void operatorState() throws Exception {
        // sta is returned as the string "1". otp is in the input but not asserted.
        Xml804Message m = new MsgHandler804().getNodeList(XmlElements.parse(
                "<msg tp=\"804\" tm=\"3\" oid=\"1002\" ona=\"Bea\" otp=\"4\" sta=\"1\"/>"));
        assertEquals("1002", m.getOid());
        assertEquals("Bea", m.getOna());
        assertEquals("1", m.getSta());
    }
}
