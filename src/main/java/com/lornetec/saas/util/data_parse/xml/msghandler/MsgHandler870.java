/*
 * Builds an Xml870Message with tp "870", tm parsed to a long, vid, oid, im, tim, imtp and nna
 * copied, and content from the first child node.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml870Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgHandler870 implements MsgHandler<Xml870Message> {
    @Override
    public Xml870Message getNodeList(Element e) {
        Xml870Message msgBody = new Xml870Message();
        msgBody.setTp("870");
        String time = e.getAttribute("tm");
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setVid(e.getAttribute("vid"));
        msgBody.setOid(e.getAttribute("oid"));
        // Content comes only from the first child. It is null if that child is an element, and it
        // stays unset if the element has no children.
        Node pNode = e.getFirstChild();
        if (pNode != null) {
            msgBody.setMsgContent(pNode.getNodeValue());
        }
        msgBody.setIm(e.getAttribute("im"));
        msgBody.setTim(e.getAttribute("tim"));
        msgBody.setIMType(e.getAttribute("imtp"));
        msgBody.setNna(e.getAttribute("nna"));
        return msgBody;
    }


}
