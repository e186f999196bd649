/*
 * Builds an Xml804Message tagged "804" from one element. It parses tm into a long and copies oid,
 * ona, otp and sta as plain strings.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml804Message;

import org.w3c.dom.Element;

/**
 * 坐席状态改变
 */
public class MsgHandler804 implements MsgHandler<Xml804Message> {
    @Override
    public Xml804Message getNodeList(Element ele) {
        Xml804Message mXml804Message = new Xml804Message();

        String tm = ele.getAttribute("tm");
        // A missing tm gives 0, and unlike MsgHandler8030 or MsgHandler8031, no received time is
        // set here.
        mXml804Message.setTm(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));
        mXml804Message.setTp("804");
        String oid = ele.getAttribute("oid");
        mXml804Message.setOid(oid);
        String ona = ele.getAttribute("ona");
        mXml804Message.setOna(ona);
        String otp = ele.getAttribute("otp");
        mXml804Message.setOtp(otp);
        String sta = ele.getAttribute("sta");
        mXml804Message.setSta(sta);
        return mXml804Message;
    }
}
