/*
 * Builds an Xml827Message with tp "827", tm and ver, plus a list of Links collected from url
 * elements, each pairing its na attribute as title with its first child's value as url.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.bean.db.Links;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml827Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MsgHandler827 implements MsgHandler<Xml827Message> {
    @Override
    public Xml827Message getNodeList(Element e) {
        Xml827Message msgBody = new Xml827Message();
        msgBody.setTp("827");
        String time = e.getAttribute("tm");
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setVer(e.getAttribute("ver"));
        //获取Urls的子结点
        NodeList nodelist = e.getElementsByTagName("url");
        // getElementsByTagName matches url elements at any depth below e, in document order, so
        // nested url tags are collected too.
        for (int i = 0; i < nodelist.getLength(); i++) {
            Links link = new Links();
            //取属性值na的title
            String name = ((Element) nodelist.item(i)).getAttribute("na");
            Node firstChild = nodelist.item(i).getFirstChild();
            // A url element with no child adds no link; if its first child is an element, the url
            // is null.
            if (firstChild != null) {
                String url = nodelist.item(i).getFirstChild().getNodeValue();
                //将结果存在LinkList里
                link.setTitle(name);
                link.setUrl(url);
                msgBody.getUrls().add(link);
            }

        }
        return msgBody;
    }
}
