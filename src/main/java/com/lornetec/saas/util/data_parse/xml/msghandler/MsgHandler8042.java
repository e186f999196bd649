/*
 * Converts a visitor element into an Xml8042Message tagged "8042". Numeric attributes get their
 * own defaults when empty: tm and etm become 0, vtp becomes 2 and tms becomes 1, while m becomes a
 * boolean. Every other attribute read is copied as a string, and nna fills both the name and the
 * IM name.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8042Message;

import org.w3c.dom.Element;

public class MsgHandler8042 implements MsgHandler<Xml8042Message> {
  /**
   *
   <res il="1" tp="8042" rs="1"
   tm="1491037711477"
   etm="0" vid="5501.246"
   vtp="0" us="" nna="python"
   im="python" uid="0" oid="" ona=""
   ip="127.0.0.1" cty="中国" cou="河南"  pvc="" ct="" m="1"
   os="Windows" bn="Chrome" bv="45" im="[微信]liv_513" imtp="1"
   sr="1920x1080" tms="1"
   cid="4da77cf0e7394916f7977c1c35f28fef" cvn="a108b0f6e2bf6c851c62359f508446ea"
   lan="zh-CN" tim="im@example.com" ckid="49843da6f4a27273487aad6b8c4827be"
   ts="1491037711477" qu="true" reqId="20559"/>
   */
  @Override
  public Xml8042Message getNodeList(Element sub_element) {
    Xml8042Message mXml8042Message = new Xml8042Message();
    mXml8042Message.setTp("8042");

    String timeStamp = sub_element.getAttribute("tm");
    mXml8042Message
        .setTm(TextUtils.isEmpty(timeStamp)?0: Long.parseLong(timeStamp));

    String vid = sub_element.getAttribute("vid");
    mXml8042Message.setVid(vid);

    // 0 撤销访客 1 恢复访客 2 新访客
    String tp = sub_element.getAttribute("vtp");
    // With the sample element above, vtp="0" gives 0. An absent vtp defaults to 2, the new-visitor
    // case, and a non-numeric value throws NumberFormatException.
    int type = TextUtils.isEmpty(tp)?2: Integer.parseInt(tp);
    mXml8042Message.setVisitorType(type);

    String nna = sub_element.getAttribute("nna");
    mXml8042Message.setName(nna);
    // Both name fields get nna, while the im attribute is kept separately as the IM account
    // further down.
    mXml8042Message.setImName(nna);

    String ip = sub_element.getAttribute("ip");
    mXml8042Message.setIp(ip);
    String responseNum = sub_element.getAttribute("tms");
    // tms is the request count, and an empty value means 1, so the sample's tms="1" and a missing
    // tms give the same result.
    int tms = TextUtils.isEmpty(responseNum)?1: Integer.parseInt(responseNum);
    mXml8042Message.setRequestNumber(tms);

    String ckid = sub_element.getAttribute("ckid");
    mXml8042Message.setCookieId(ckid);

    String language = sub_element.getAttribute("lan");
    mXml8042Message.setLanguage(language);

    String cou = sub_element.getAttribute("cou");
    mXml8042Message.setCountry(cou);
    String pvc = sub_element.getAttribute("pvc");
    mXml8042Message.setProvince(pvc);
    String ct = sub_element.getAttribute("ct");
    mXml8042Message.setCity(ct);

    String m = sub_element.getAttribute("m");
    // Only the exact string "1" marks a phone; "0", an empty value or anything else gives false.
    mXml8042Message.setPhone("1".equals(m) ? true : false);

    String bn = sub_element.getAttribute("bn");
    mXml8042Message.setBrowserName(bn);
    String bv = sub_element.getAttribute("bv");
    mXml8042Message.setBrowserVersion(bv);
    String sr = sub_element.getAttribute("sr");
    mXml8042Message.setScreenResolution(sr);
    String os = sub_element.getAttribute("os");
    mXml8042Message.setOs(os);

    String imtp = sub_element.getAttribute("imtp");
    mXml8042Message.setIMType(imtp);

    String im = sub_element.getAttribute("im");
    mXml8042Message.setImAccount(im);

    String tim = sub_element.getAttribute("tim"); // serviceAccount
    mXml8042Message.setServiceAccount(tim);

    String createTime = sub_element.getAttribute("etm");
    // etm is the create time, and both the sample's etm="0" and a missing etm give 0.
    mXml8042Message.setCreateTime(TextUtils.isEmpty(createTime)?0: Long.parseLong(createTime));

    return mXml8042Message;
  }

}
