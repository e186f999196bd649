/*
 * Each test parses one visitor event and checks that short attribute names land on descriptive
 * getters. For example, vna maps to name, ckid to cookie id and etm to request time. Absent
 * optional attributes get defaults that differ by message type. Two tests show that a time that is
 * not numeric, or a time missing from a 844 message, makes the handler throw a
 * NumberFormatException.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml801Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml802Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml806Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml817Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml844Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml865Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The poll's visitor events (801 waiting, 802 chat started, 806 left, 817 page change, 844 user id,
 * 865 IM visitor assigned) turned into their beans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VisitorEventHandlersTest {

    @Test
    public void waitingVisitorCarriesProfileAndPage() throws Exception {
        // Attribute mappings checked below: m 1 to a phone visitor, na to title, ref to source
        // address, ser to search engines, etm to request time, wtm to wait time.
        Xml801Message m = new MsgHandler801().getNodeList(XmlElements.parse(
                "<msg tp=\"801\" tm=\"1700000000001\" vid=\"v1\" vna=\"Ann\" ip=\"127.0.0.1\" ckid=\"c1\" m=\"1\""
                        + " cou=\"CN\" ct=\"SH\" na=\"Home\" url=\"http://site/a\" ref=\"http://search\" key=\"shoes\""
                        + " ser=\"engine\" etm=\"1700000000000\" wtm=\"30\" mid=\"m9\"/>"));
        // tp stays the string "801", while tm is parsed as a long.
        assertEquals("801", m.getTp());
        assertEquals(1700000000001L, m.getTm());
        assertEquals("v1", m.getVid());
        assertEquals("Ann", m.getName());
        assertEquals("c1", m.getCookieId());
        assertTrue(m.isPhone());
        assertEquals("Home", m.getTitle());
        assertEquals("http://search", m.getSourceAddress());
        assertEquals("shoes", m.getKey());
        assertEquals("engine", m.getSearchEngines());
        assertEquals(1700000000000L, m.getRequestTime());
        assertEquals(30L, m.getWaitTime());
        // vtp and tms are absent: visitor type 2, one visit.
        assertEquals(2, m.getVisitorType());
        assertEquals(1, m.getRequestNumber());
    }

    @Test
    public void chatStartNamesTheOperator() throws Exception {
        Xml802Message m = new MsgHandler802().getNodeList(XmlElements.parse(
                "<msg tp=\"802\" tm=\"5\" vid=\"v1\" oid=\"1001\" stm=\"4\" q=\"price?\" ctpn=\"3\" mid=\"m1\" m=\"0\"/>"));
        assertEquals("1001", m.getOperatorId());
        assertEquals(4L, m.getBeginTime());
        assertEquals("price?", m.getQuestion());
        assertEquals(3, m.getChatType());
        assertEquals("m1", m.getMsgId());
        assertFalse(m.isPhone());
    }

    @Test
    public void visitorLeavingUsesIdAndOfflineType() throws Exception {
        // The 806 message names the visitor with id rather than vid, and ptp becomes the offline
        // type 11.
        Xml806Message m = new MsgHandler806().getNodeList(XmlElements.parse("<msg tp=\"806\" tm=\"7\" id=\"v2\" ptp=\"11\"/>"));
        assertEquals("v2", m.getVid());
        assertEquals(11, m.getOfflineType());
        assertEquals(7L, m.getTm());
    }

    @Test
    public void pageChangeAndUserIdUpdates() throws Exception {
        Xml817Message page = new MsgHandler817().getNodeList(XmlElements.parse(
                "<msg tp=\"817\" tm=\"1\" vid=\"v3\" key=\"bags\" ser=\"engine2\" url=\"u\" na=\"n\"/>"));
        assertEquals("v3", page.getVid());
        assertEquals("bags", page.getKey());
        // On 817 the engine is exposed as getSer, not as a search-engines getter.
        assertEquals("engine2", page.getSer());

        Xml844Message user = new MsgHandler844().getNodeList(XmlElements.parse(
                "<msg tp=\"844\" tm=\"2\" vid=\"v3\" uid=\"u77\" vna=\"Bob\"/>"));
        assertEquals("u77", user.getUid());
        assertEquals("Bob", user.getName());
    }

    @Test
    public void imVisitorAssignedKeepsImFields() throws Exception {
        // The 865 mappings checked below: oid to operator id, im to IM account, tim to service
        // account, nna to IM name, cou to country.
        Xml865Message m = new MsgHandler865().getNodeList(XmlElements.parse(
                "<msg tp=\"865\" tm=\"9\" vid=\"v4\" oid=\"1001\" mid=\"m4\" im=\"wx-user\" imtp=\"wechat\""
                        + " tim=\"wx-op\" nna=\"Nick\" cou=\"CN\"/>"));
        assertEquals("v4", m.getVid());
        assertEquals("1001", m.getOperatorId());
        assertEquals("wx-user", m.getImAccount());
        assertEquals("wechat", m.getIMType());
        assertEquals("wx-op", m.getServiceAccount());
        assertEquals("Nick", m.getImName());
        assertEquals("CN", m.getCountry());
        // vtp absent: visitor type 0 for IM visitors.
        assertEquals(0, m.getVisitorType());
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericTimeThrows() throws Exception {
        // tm "soon" is not numeric, so the 801 handler throws instead of falling back to a
        // default.
        new MsgHandler801().getNodeList(XmlElements.parse("<msg tp=\"801\" tm=\"soon\" vid=\"v1\"/>"));
    }

    @Test(expected = NumberFormatException.class)
    public void userIdUpdateNeedsTime() throws Exception {
        // Unlike 835 and 864, where a missing tm reads as 0, a 844 message without tm throws.
        new MsgHandler844().getNodeList(XmlElements.parse("<msg tp=\"844\" vid=\"v3\" uid=\"u\"/>"));
    }
}
