/*
 * Builds an Xml888Message from tm, rtp, server and impt, with impt stored as the IM type, and
 * takes content from the first child node.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml888Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgHandler888 implements MsgHandler<Xml888Message> {
    @Override
    public Xml888Message getNodeList(Element e) {
        Xml888Message msgBody = new Xml888Message();
        // tm has no empty check, so an element without tm throws NumberFormatException.
        msgBody.setTm(Long.parseLong(e.getAttribute("tm")));
        msgBody.setRtp(e.getAttribute("rtp"));
        msgBody.setServer(e.getAttribute("server"));
        msgBody.setIMType(e.getAttribute("impt"));
        Node pNode = e.getFirstChild();
        if (pNode != null) {
            msgBody.setMsgContent(pNode.getNodeValue());
        }
        return msgBody;
    }
}
