/*
 * Turns an element into an Xml820Message by copying lev and ptm and flattening the element's
 * direct children into one content string, keeping text and replacing each img tag with its src.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml820Message;

import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgHandler820 implements MsgHandler<Xml820Message> {

    @Override
    public Xml820Message getNodeList(Element e) {
        //得到子节点
        StringBuilder content = new StringBuilder("");
        Xml820Message msgBody = new Xml820Message();
        msgBody.setLev(e.getAttribute("lev"));
        msgBody.setPtm(e.getAttribute("ptm"));
        NodeList nl = e.getChildNodes();
        // Only direct children are walked: for "hi<img src="a.png"/>yo" the content is
        // "hia.pngyo", and text inside any non-img element, such as <b>x</b>, is dropped.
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
                // Any node that is neither an Element nor an EntityReference reaches this branch,
                // and its value is appended only when non-empty.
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
