/*
 * Reads an 803 msg element into a new Xml803Message carrying the visitor's identity, location and
 * browser details, plus the time browsing began.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml803Message;

import org.w3c.dom.Element;

public class MsgHandler803 implements MsgHandler<Xml803Message> {
    @Override
    public Xml803Message getNodeList(Element element) {
        Xml803Message xml803Message = new Xml803Message();
        // The tp is set to 803 directly rather than taken from the element.
        xml803Message.setTp("803");

        String tm = element.getAttribute("tm");
        // An empty tm gives 0; a non-numeric value throws NumberFormatException, which XmlParse
        // does not catch.
        xml803Message.setTm(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));

        String vid = element.getAttribute("vid");
        xml803Message.setVid(vid);

        String vtp = element.getAttribute("vtp");
        // Visitor type defaults to 2 when vtp is empty, and request number to 1 when tms is empty.
        xml803Message.setVisitorType(TextUtils.isEmpty(vtp) ? 2 : Integer.parseInt(vtp));

        String vna = element.getAttribute("vna");
        xml803Message.setName(vna);

        String ip = element.getAttribute("ip");
        xml803Message.setIp(ip);

        String tms = element.getAttribute("tms");
        xml803Message.setRequestNumber(TextUtils.isEmpty(tms) ? 1 : Integer.parseInt(tms));

        String ckid = element.getAttribute("ckid");
        // String attributes are copied as read, so missing ones arrive as empty strings.
        xml803Message.setCookieId(ckid);

        String lan = element.getAttribute("lan");
        xml803Message.setLanguage(lan);

        String cou = element.getAttribute("cou");
        xml803Message.setCountry(cou);

        String pvc = element.getAttribute("pvc");
        xml803Message.setProvince(pvc);

        String ct = element.getAttribute("ct");
        xml803Message.setCity(ct);

        String m = element.getAttribute("m");
        // Phone is set only when m is exactly "1".
        xml803Message.setPhone("1".equals(m));

        String bn = element.getAttribute("bn");
        xml803Message.setBrowserName(bn);

        String bv = element.getAttribute("bv");
        xml803Message.setBrowserVersion(bv);

        String sr = element.getAttribute("sr");
        xml803Message.setScreenResolution(sr);


        String os = element.getAttribute("os");
        xml803Message.setOs(os);

        String etm = element.getAttribute("etm");
        // An empty etm gives a browse begin time of 0. For example, an absent etm yields 0, while
        // etm="42" yields 42.
        xml803Message.setBrowseBeginTime(TextUtils.isEmpty(etm) ? 0 : Long.parseLong(etm));


        return xml803Message;
    }
}
