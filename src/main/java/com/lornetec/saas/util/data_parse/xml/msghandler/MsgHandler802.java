/*
 * Reads an 802 msg element into a new Xml802Message. It uses the same visitor fields and defaults
 * as the 801 handler and adds the operator, start time, question and chat type.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml802Message;

import org.w3c.dom.Element;

public class MsgHandler802 implements MsgHandler<Xml802Message> {
    @Override
    public Xml802Message getNodeList(Element element) {
        Xml802Message xml802Message = new Xml802Message();
        // The tp is fixed to 802 before any attribute is read.
        xml802Message.setTp("802");

        String tm = element.getAttribute("tm");
        // An empty tm gives 0; a non-numeric tm throws NumberFormatException out of getNodeList.
        xml802Message.setTm(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));

        String vid = element.getAttribute("vid");
        xml802Message.setVid(vid);

        String vtp = element.getAttribute("vtp");
        // An empty vtp defaults to 2 and an empty tms to 1, matching the 801 handler.
        xml802Message.setVisitorType(TextUtils.isEmpty(vtp) ? 2 : Integer.parseInt(vtp));

        String vna = element.getAttribute("vna");
        xml802Message.setName(vna);

        String ip = element.getAttribute("ip");
        xml802Message.setIp(ip);

        String tms = element.getAttribute("tms");
        xml802Message.setRequestNumber(TextUtils.isEmpty(tms) ? 1 : Integer.parseInt(tms));

        String ckid = element.getAttribute("ckid");
        xml802Message.setCookieId(ckid);

        String lan = element.getAttribute("lan");
        xml802Message.setLanguage(lan);

        String cou = element.getAttribute("cou");
        xml802Message.setCountry(cou);

        String pvc = element.getAttribute("pvc");
        xml802Message.setProvince(pvc);

        String ct = element.getAttribute("ct");
        xml802Message.setCity(ct);
        String m = element.getAttribute("m");
        // Phone is true only for m="1"; any other value, including an absent m, gives false.
        xml802Message.setPhone("1".equals(m));

        String bn = element.getAttribute("bn");
        xml802Message.setBrowserName(bn);

        String bv = element.getAttribute("bv");
        xml802Message.setBrowserVersion(bv);

        String sr = element.getAttribute("sr");
        xml802Message.setScreenResolution(sr);

        String os = element.getAttribute("os");
        xml802Message.setOs(os);

        String url = element.getAttribute("url");
        xml802Message.setUrl(url);

        String na = element.getAttribute("na");
        xml802Message.setTitle(na);

        String ref = element.getAttribute("ref");
        xml802Message.setSourceAddress(ref);

        String key = element.getAttribute("key");
        xml802Message.setKey(key);

        String ser = element.getAttribute("ser");
        xml802Message.setSearchEngines(ser);

        String cf = element.getAttribute("cf");
        xml802Message.setTag(cf);

        String oid = element.getAttribute("oid");
        // Strings are stored as read, so missing ones are empty strings rather than null.
        xml802Message.setOperatorId(oid);

        String stm = element.getAttribute("stm");
        // An empty stm gives a begin time of 0.
        xml802Message.setBeginTime(TextUtils.isEmpty(stm) ? 0 : Long.parseLong(stm));

        String q = element.getAttribute("q");
        xml802Message.setQuestion(q);

        String ctpn = element.getAttribute("ctpn");
        // An empty ctpn gives chat type 0, so an absent ctpn and ctpn="0" cannot be told apart
        // afterwards.
        xml802Message.setChatType(TextUtils.isEmpty(ctpn) ? 0 : Integer.parseInt(ctpn));

        String mid = element.getAttribute("mid");
        // mid is kept as a string, with no numeric parsing.
        xml802Message.setMsgId(mid);
        return xml802Message;
    }
}
