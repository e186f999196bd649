/*
 * Each test parses one versioned list message and checks its ver string and list items. The 816
 * and 892 handlers read <faq> children: the ft attribute gives the title and the element text
 * gives the content. The 827 handler reads <url> children: na gives the title and the element text
 * gives the url.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml816Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml827Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml892Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Company FAQ (816), private FAQ (892) and common links (827) as the poll delivers them after an
 * FAQ update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaqAndLinkHandlersTest {

    @Test
    public void companyFaqListsTitleAndContent() throws Exception {
        // The middle faq is self-closing and is dropped, so index 1 is "Ship". Its CDATA sits
        // between newlines, and the expected "3 days" shows that the surrounding whitespace is
        // trimmed.
        Xml816Message m = new MsgHandler816().getNodeList(XmlElements.parse(
                "<msg tp=\"816\" tm=\"1\" ver=\"12\"><faq ft=\"Hours\">9 to 5</faq><faq ft=\"Empty\"/>"
                        + "<faq ft=\"Ship\">\n<![CDATA[3 days]]>\n</faq></msg>"));
        assertEquals("12", m.getVer());
        // A faq without text is dropped.
        assertEquals(2, m.getFaqApis().size());
        assertEquals("Hours", m.getFaqApis().get(0).getTitle());
        assertEquals("9 to 5", m.getFaqApis().get(0).getContent());
        assertEquals("3 days", m.getFaqApis().get(1).getContent());
    }

    @Test
    public void privateFaqAndLinks() throws Exception {
        // The private FAQ is read the same way as the company FAQ, including trimming around the
        // CDATA block.
        Xml892Message faq = new MsgHandler892().getNodeList(XmlElements.parse(
                "<msg tp=\"892\" tm=\"1\" ver=\"3\"><faq ft=\"Mine\">\n<![CDATA[my answer]]>\n</faq></msg>"));
        assertEquals("3", faq.getVer());
        assertEquals("my answer", faq.getFaqApis().get(0).getContent());

        Xml827Message links = new MsgHandler827().getNodeList(XmlElements.parse(
                "<msg tp=\"827\" tm=\"1\" ver=\"4\"><url na=\"Shop\">http://shop</url><url na=\"None\"/></msg>"));
        assertEquals("4", links.getVer());
        assertEquals(1, links.getUrls().size());
        assertEquals("Shop", links.getUrls().get(0).getTitle());
        assertEquals("http://shop", links.getUrls().get(0).getUrl());
    }
}
