/*
 * Builds an Xml871Message with tp "871", tm parsed to a long (0 when absent), vid, and content
 * from the first child node.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml871Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgHandler871 implements MsgHandler<Xml871Message> {
    @Override
    public Xml871Message getNodeList(Element e) {
        Xml871Message msgBody = new Xml871Message();
        msgBody.setTp("871");
        String time = e.getAttribute("tm");
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setVid(e.getAttribute("vid"));
        // For "a<img/>b" only "a" is kept; with no child the content stays unset.
        Node pNode = e.getFirstChild();
        if (pNode != null) {
            msgBody.setMsgContent(pNode.getNodeValue());
        }
        return msgBody;
    }
}
