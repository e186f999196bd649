/*
 * Builds an Xml853Message by copying four attributes as strings: pfs as the profile URL, at as the
 * access token, sk as the secret key, and aqp. Nothing is parsed, so absent attributes become
 * empty strings.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml853Message;

import org.w3c.dom.Element;

public class MsgHandler853 implements MsgHandler<Xml853Message> {
    @Override
    public Xml853Message getNodeList(Element e) {
        Xml853Message msgBody = new Xml853Message();
        msgBody.setProfileUrl(e.getAttribute("pfs"));
        msgBody.setAccessToken(e.getAttribute("at"));
        msgBody.setSecretKey(e.getAttribute("sk"));
        msgBody.setAqp(e.getAttribute("aqp"));
        return msgBody;
    }
}
