/*
 * Turns an element into an Xml860Message that holds vid as the visitor id, tm as both the time and
 * the received time, and one content string built from the element's direct children.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml860Message;

import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgHandler860 implements MsgHandler<Xml860Message> {
    @Override
    public Xml860Message getNodeList(Element e) {
        //得到子节点
        StringBuilder content = new StringBuilder("");
        Xml860Message msgBody = new Xml860Message();
        msgBody.setVisitorId(e.getAttribute("vid"));
        String time = e.getAttribute("tm");
        // tm is parsed without an empty check, so an element that lacks tm throws
        // NumberFormatException before any content is read.
        msgBody.setTm(Long.parseLong(time));
        msgBody.setReceivedTime(Long.parseLong(time));
        NodeList nl = e.getChildNodes();
        // Each img child adds its src, other elements and entity references add nothing, and the
        // remaining nodes add their non-empty value. For example, "hi<img src="p.png"/>" gives
        // "hip.png".
        for (int j = 0; j < nl.getLength(); j++) {
            Node curChildNode = nl.item(j);
            if (curChildNode instanceof Element) {
                Element curChildElement = (Element) curChildNode;
                if ("img".equals(curChildElement.getTagName())) {
                    content.append(curChildElement.getAttribute("src"));
                } else {
                    continue;
                }
            } else if (curChildNode instanceof EntityReference) {
                continue;
            } else {
                String messageStr = curChildNode.getNodeValue();
                if (!TextUtils.isEmpty(messageStr)) {
                    content.append(messageStr);
                }
            }
        }
        msgBody.setMsgContent(content.toString());
        return msgBody;
    }
}
