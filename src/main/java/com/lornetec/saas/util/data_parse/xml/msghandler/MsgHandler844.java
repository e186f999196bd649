/*
 * Builds an Xml844Message from tm, vid, uid and vna, with vna stored as the name.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml844Message;

import org.w3c.dom.Element;

public class MsgHandler844 implements MsgHandler<Xml844Message> {

    @Override
    public Xml844Message getNodeList(Element e) {
        Xml844Message msgBody = new Xml844Message();
        // tm has no empty check, so an element without tm throws NumberFormatException.
        msgBody.setTm(Long.parseLong(e.getAttribute("tm")));
        msgBody.setVid(e.getAttribute("vid"));
        msgBody.setUid(e.getAttribute("uid"));
        msgBody.setName(e.getAttribute("vna"));
        return msgBody;
    }
}
