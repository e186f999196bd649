/*
 * Copies the attributes of an 801 msg element into a new Xml801Message. Numeric attributes are
 * parsed into numbers, with fixed defaults when they are empty.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml801Message;

import org.w3c.dom.Element;

public class MsgHandler801 implements MsgHandler<Xml801Message> {
    @Override
    public Xml801Message getNodeList(Element element) {
        Xml801Message xml801Message = new Xml801Message();
        // An absent attribute reads as an empty string, which becomes 0. A present non-numeric
        // value makes Long.parseLong throw NumberFormatException, and this method does not catch
        // it.
        String tm = element.getAttribute("tm");
        xml801Message.setTm(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));
        // The type is fixed to 801 whatever the element's own tp attribute says.
        xml801Message.setTp("801");

        String vid = element.getAttribute("vid");
        // Plain string attributes are stored as read, so an absent one becomes an empty string,
        // never null.
        xml801Message.setVid(vid);

        String vtp = element.getAttribute("vtp");
        // An empty vtp defaults to visitor type 2: vtp="" gives 2, while vtp="1" gives 1.
        xml801Message.setVisitorType(TextUtils.isEmpty(vtp) ? 2 : Integer.parseInt(vtp));

        String vna = element.getAttribute("vna");
        xml801Message.setName(vna);

        String ip = element.getAttribute("ip");
        xml801Message.setIp(ip);

        String tms = element.getAttribute("tms");
        // An empty tms defaults to a request number of 1, not 0.
        xml801Message.setRequestNumber(TextUtils.isEmpty(tms) ? 1 : Integer.parseInt(tms));

        String ckid = element.getAttribute("ckid");
        xml801Message.setCookieId(ckid);

        String lan = element.getAttribute("lan");
        xml801Message.setLanguage(lan);

        String cou = element.getAttribute("cou");
        xml801Message.setCountry(cou);

        String pvc = element.getAttribute("pvc");
        xml801Message.setProvince(pvc);

        String ct = element.getAttribute("ct");
        xml801Message.setCity(ct);

        String m = element.getAttribute("m");
        // Only the exact value "1" marks a phone; "0", "true" or an absent m all give false.
        xml801Message.setPhone("1".equals(m));

        String bn = element.getAttribute("bn");
        xml801Message.setBrowserName(bn);

        String bv = element.getAttribute("bv");
        xml801Message.setBrowserVersion(bv);

        String sr = element.getAttribute("sr");
        xml801Message.setScreenResolution(sr);

        String os = element.getAttribute("os");
        xml801Message.setOs(os);

        String na = element.getAttribute("na");
        xml801Message.setTitle(na);

        String ref = element.getAttribute("ref");
        xml801Message.setSourceAddress(ref);

        String url = element.getAttribute("url");
        xml801Message.setUrl(url);

        String mid = element.getAttribute("mid");
        xml801Message.setMsgId(mid);

        String etm = element.getAttribute("etm");
        // etm and wtm both use 0 when empty, as tm does.
        xml801Message.setRequestTime(TextUtils.isEmpty(etm) ? 0 : Long.parseLong(etm));

        String wtm = element.getAttribute("wtm");
        xml801Message.setWaitTime(TextUtils.isEmpty(wtm) ? 0 : Long.parseLong(wtm));

        String key = element.getAttribute("key");
        xml801Message.setKey(key);

        String ser = element.getAttribute("ser");
        xml801Message.setSearchEngines(ser);

        String cf = element.getAttribute("cf");
        xml801Message.setTag(cf);
        return xml801Message;
    }
}
