/*
 * Builds an Xml823Message with tp "823", tm parsed to a long (0 when absent), vid and oid copied,
 * and content taken from the first child node.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml823Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgHandler823 implements MsgHandler<Xml823Message> {
    @Override
    public Xml823Message getNodeList(Element e) {
        Xml823Message msgBody = new Xml823Message();
        msgBody.setTp("823");
        String time = e.getAttribute("tm");
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setVid(e.getAttribute("vid"));
        msgBody.setOid(e.getAttribute("oid"));
        // Only the first child counts, so "a<img/>b" gives "a". If that child is an element its
        // value is null, and with no child the content stays unset.
        Node pNode = e.getFirstChild();
        if (pNode != null) {
            msgBody.setMsgContent(pNode.getNodeValue());
        }
        return msgBody;

    }
}
