/*
 * Reads a visitor-leaving element into an Xml805Message tagged "805". It takes tm and vid from the
 * attributes and the message text from the element's first child node.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml805Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 用户主动离开，访客信息
 */
public class MsgHandler805 implements MsgHandler<Xml805Message> {
    /**
     *   <evt tp="805" vid="2815.105" ps="0"
     *   tm="1416563582880" vda="{"user_name":"%E6%B5%8B%E8%AF%95","user_phone":"","user_QQ":"","user_email":"","user_company":"","user_address":"","user_wechat":""}">
     *   %E6%AD%A3%E5%9C%A8%E5%9C%B0%E9%93%81%EF%BC%8C%E8%87%AA%E5%8A%A8%E5%88%86%E9%85%8D...
     *   </evt>
     */
    @Override
    public Xml805Message getNodeList(Element sub_element) {
        Xml805Message mXml805Message = new Xml805Message();
        mXml805Message.setTp("805");

        String tm = sub_element.getAttribute("tm");
        mXml805Message.setTm(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));

        String vid = sub_element.getAttribute("vid");
        mXml805Message.setVid(vid);

        // Only the first child is read, and its text is stored as received, with no URL decoding.
        // An element child has a null node value, so the content becomes null, and no child at all
        // leaves the content unset.
        Node node = sub_element.getFirstChild();
        if(node!=null){
            String msgContent = node.getNodeValue();
            mXml805Message.setMsgContent(msgContent);
        }
        return mXml805Message;
    }
}
