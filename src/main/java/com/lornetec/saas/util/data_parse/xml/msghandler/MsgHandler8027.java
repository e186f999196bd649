/*
 * Reads an 8027 msg element into a new Xml8027Message holding the visitor id and a link's URL,
 * title and description.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8027Message;

import org.w3c.dom.Element;

public class MsgHandler8027 implements MsgHandler<Xml8027Message> {
    @Override
    public Xml8027Message getNodeList(Element element) {
        Xml8027Message mXml8027Message = new Xml8027Message();
        mXml8027Message.setTp("8027");

        String tm = element.getAttribute("tm");
        // The same tm value fills both the message time and the received time, and an empty tm
        // gives 0 for both. For example, tm="1500" sets both to 1500.
        mXml8027Message.setTm(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));
        mXml8027Message.setReceivedTime(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));

        String vid = element.getAttribute("vid");
        mXml8027Message.setVisitorId(vid);

        String linkUrl = element.getAttribute("linkUrl");
        mXml8027Message.setLinkUrl(linkUrl);

        String title = element.getAttribute("title");
        mXml8027Message.setTitle(title);

        String desc = element.getAttribute("desc");
        mXml8027Message.setDesc(desc);
        return mXml8027Message;
    }
}
