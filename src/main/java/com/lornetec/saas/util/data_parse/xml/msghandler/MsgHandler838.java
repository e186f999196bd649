/*
 * Builds an Xml838Message with tp "838", tm parsed to a long, cid and vid copied, and the na
 * attribute stored as the name.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml838Message;

import org.w3c.dom.Element;

public class MsgHandler838 implements MsgHandler<Xml838Message> {

    @Override
    public Xml838Message getNodeList(Element e) {
        Xml838Message msgBody = new Xml838Message();
        String time = e.getAttribute("tm");
        // An absent tm gives 0; a non-numeric tm throws NumberFormatException.
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setTp("838");
        msgBody.setCid(e.getAttribute("cid"));
        msgBody.setVid(e.getAttribute("vid"));
        msgBody.setName(e.getAttribute("na"));
        return msgBody;
    }
}
