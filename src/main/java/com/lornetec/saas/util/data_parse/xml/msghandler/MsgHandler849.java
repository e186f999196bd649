/*
 * Turns an element into an Xml849Message that holds tm, parsed to a long or 0 when absent, and one
 * content string built from the element's direct children.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml849Message;

import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgHandler849 implements MsgHandler<Xml849Message> {
    @Override
    public Xml849Message getNodeList(Element e) {
        //得到子节点
        StringBuilder content = new StringBuilder("");
        String time = e.getAttribute("tm");
        Xml849Message msgBody = new Xml849Message();
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        NodeList nl = e.getChildNodes();
        // Non-element children such as text are appended as they are, each img child adds its src,
        // and other elements and entity references add nothing. For "a<img src="x"/>b" the content
        // is "axb".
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
                // Empty values are skipped, so an element with no children yields an empty string.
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
