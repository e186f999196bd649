/*
 * Builds an Xml817Message from one element: tp is fixed to "817", the tm attribute becomes a long,
 * and vid, act, url, na, key, ser and ref are copied as strings.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml817Message;

import org.w3c.dom.Element;

public class MsgHandler817 implements MsgHandler<Xml817Message> {

    @Override
    public Xml817Message getNodeList(Element e) {
        Xml817Message msgBody = new Xml817Message();
        msgBody.setTp("817");
        String time = e.getAttribute("tm");
        // An absent tm gives 0, since getAttribute returns an empty string for a missing
        // attribute; a non-numeric tm throws NumberFormatException.
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setVid(e.getAttribute("vid"));
        msgBody.setAct(e.getAttribute("act"));
        msgBody.setUrl(e.getAttribute("url"));
        msgBody.setNa(e.getAttribute("na"));
        msgBody.setKey(e.getAttribute("key"));
        msgBody.setSer(e.getAttribute("ser"));
        msgBody.setRef(e.getAttribute("ref"));
        return msgBody;
    }
}
