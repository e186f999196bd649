/*
 * Builds an Xml864Message with tp "864", tm used for both the time and the received time, vid as
 * the visitor id, and the first child's value as content.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.util.XmlUtils;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml864Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MsgHandler864 implements MsgHandler<Xml864Message> {
    @Override
    public Xml864Message getNodeList(Element e) {
        Xml864Message msgBody = new Xml864Message();
        msgBody.setTp("864");
        String time = e.getAttribute("tm");
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setReceivedTime(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setVisitorId(e.getAttribute("vid"));
        Node pNode = e.getFirstChild();
        // With no child node, the element is serialized into the log, an exception is posted, and
        // null is returned, so callers must handle a null message.
        if (pNode != null) {
            msgBody.setMsgContent(pNode.getNodeValue());
        } else {
            LogFacade.log("MsgHandler864", "element=" + XmlUtils.elementToString(e));
            LogFacade.postException(new Exception("864消息有异常,已将原始消息打印到了自定义日志中"));
            return null;
        }
        return msgBody;
    }

}
