/*
 * Builds an Xml890Message with tp "890", tm parsed to a long (0 when absent), oid, and eight
 * auto-welcome, auto-request and auto-response attributes.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml890Message;

import org.w3c.dom.Element;

public class MsgHandler890 implements MsgHandler<Xml890Message> {
    @Override
    public Xml890Message getNodeList(Element e) {
        Xml890Message msgBody = new Xml890Message();
        msgBody.setTp("890");
        String time = e.getAttribute("tm");
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setOid(e.getAttribute("oid"));
        // Every one of these attributes is passed through as the raw string, flags and counts
        // included. An absent attribute therefore gives an empty string, and any conversion is
        // left to whatever reads the message.
        msgBody.setEnableAutoWelcome(e.getAttribute("EnableAutoWelcome"));
        msgBody.setWelcomeContent(e.getAttribute("WelcomeContent"));
        msgBody.setEnableAutoRequest(e.getAttribute("EnableAutoRequest"));
        msgBody.setAcceptRequestSlice(e.getAttribute("AcceptRequestSlice"));
        msgBody.setEnableAutoResponse(e.getAttribute("EnableAutoResponse"));
        msgBody.setResponseContent(e.getAttribute("ResponseContent"));
        msgBody.setAutoResponseSlice(e.getAttribute("AutoResponseSlice"));
        msgBody.setAutoResponseCnt(e.getAttribute("AutoResponseCnt"));
        return msgBody;
    }
}
