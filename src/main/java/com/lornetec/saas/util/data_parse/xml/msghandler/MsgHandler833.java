/*
 * Turns an element into an Xml833Message: atp, ana and sg are copied as strings, and the direct
 * children are flattened into one content string that keeps text and swaps each img tag for its
 * src.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml833Message;

import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgHandler833 implements MsgHandler<Xml833Message> {

    @Override
    public Xml833Message getNodeList(Element e) {
        //得到子节点
        StringBuilder content = new StringBuilder("");
        Xml833Message msgBody = new Xml833Message();
        msgBody.setAtp(e.getAttribute("atp"));
        msgBody.setAna(e.getAttribute("ana"));
        msgBody.setSg(e.getAttribute("sg"));
        NodeList nl = e.getChildNodes();
        // Child elements other than img, and entity references, add nothing. For "ok<img
        // src="s.gif"/><i>no</i>" the content is "oks.gif", because the text inside the i tag is
        // skipped.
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
                // Empty values are skipped, so an element with no children gives an empty content
                // string, not null.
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
