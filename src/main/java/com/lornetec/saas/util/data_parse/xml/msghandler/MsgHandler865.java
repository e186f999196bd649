/*
 * Builds an Xml865Message with tp "865", copying vid, oid, mid, im, imtp, tim, nna, cou, pvc and
 * ct as strings and parsing tm, vtp and etm as numbers.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml865Message;

import org.w3c.dom.Element;

public class MsgHandler865 implements MsgHandler<Xml865Message> {
    @Override
    public Xml865Message getNodeList(Element e) {
        Xml865Message msgBody = new Xml865Message();
        msgBody.setTp("865");
        String time = e.getAttribute("tm");
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setVid(e.getAttribute("vid"));
        // Here attribute names differ from setter names: oid is the operator id, im the IM
        // account, tim the service account and nna the IM name.
        msgBody.setOperatorId(e.getAttribute("oid"));
        msgBody.setMid(e.getAttribute("mid"));
        String vtp = e.getAttribute("vtp");
        // vtp becomes an int and etm a long, each 0 when absent; a non-numeric value throws
        // NumberFormatException.
        msgBody.setVisitorType(TextUtils.isEmpty(vtp) ? 0 : Integer.parseInt(vtp));
        msgBody.setImAccount(e.getAttribute("im"));
        msgBody.setIMType(e.getAttribute("imtp"));
        msgBody.setServiceAccount(e.getAttribute("tim"));
        msgBody.setImName(e.getAttribute("nna"));
        String etm = e.getAttribute("etm");
        msgBody.setCreateTime(TextUtils.isEmpty(etm) ? 0 : Long.parseLong(etm));
        msgBody.setCountry(e.getAttribute("cou"));
        msgBody.setProvince(e.getAttribute("pvc"));
        msgBody.setCity(e.getAttribute("ct"));
        return msgBody;
    }
}
