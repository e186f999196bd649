/*
 * Builds an Xml828Message from vid and oid and also stores the element itself on the message
 * through setPersonElement, so the message keeps a reference to the DOM node.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml828Message;

import org.w3c.dom.Element;

public class MsgHandler828 implements MsgHandler<Xml828Message> {
    @Override
    public Xml828Message getNodeList(Element e) {
        Xml828Message msgBody = new Xml828Message();
        msgBody.setVid(e.getAttribute("vid"));
        msgBody.setOid(e.getAttribute("oid"));
        msgBody.setPersonElement(e);
        return msgBody;
    }
}
