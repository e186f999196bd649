/*
 * Parses an offline notice into an Xml806Message tagged "806", holding its time, visitor id and
 * offline type.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml806Message;

import org.w3c.dom.Element;

/**
 * 重复接入，离线
 */
public class MsgHandler806 implements MsgHandler<Xml806Message> {
    @Override
    public Xml806Message getNodeList(Element sub_element) {
        Xml806Message mXml806Message = new Xml806Message();
        String tm = sub_element.getAttribute("tm");
        mXml806Message.setTm(TextUtils.isEmpty(tm)? 0 : Long.parseLong(tm));
        mXml806Message.setTp("806");

        // The visitor id comes from the "id" attribute, not from "vid" as in the other handlers.
        String vid = sub_element.getAttribute("id");
        mXml806Message.setVid(vid);

        // An empty ptp falls back to 0, and a non-numeric value throws NumberFormatException.
        String ptp = sub_element.getAttribute("ptp");
        //0 连接超时
        //10 重复登陆
        mXml806Message.setOfflineType(TextUtils.isEmpty(ptp)?0:Integer.parseInt(ptp));
        return mXml806Message;
    }
}
