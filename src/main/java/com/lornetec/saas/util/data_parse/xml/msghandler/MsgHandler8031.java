/*
 * Turns an element into an Xml8031Message tagged "8031". It copies vid and imageUrl as strings and
 * parses tm into both the message time and the received time.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml8031Message;

import org.w3c.dom.Element;

public class MsgHandler8031 implements MsgHandler<Xml8031Message> {
  @Override
  public Xml8031Message getNodeList(Element sub_element) {
    Xml8031Message mXml8031Message = new Xml8031Message();
    mXml8031Message.setTp("8031");
    String tm = sub_element.getAttribute("tm");
    // An empty or missing tm gives 0, and any other non-numeric value throws
    // NumberFormatException.
    mXml8031Message.setTm(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));
    mXml8031Message.setReceivedTime(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));
    String vid = sub_element.getAttribute("vid");
    mXml8031Message.setVisitorId(vid);
    String imageUrl = sub_element.getAttribute("imageUrl");
    mXml8031Message.setImageUrl(imageUrl);
    return mXml8031Message;
  }
}
