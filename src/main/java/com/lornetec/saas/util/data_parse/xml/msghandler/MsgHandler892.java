package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.bean.db.FAQ;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml892Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps an 892 element into a list of FAQ entries, one for each faq descendant at any depth.
 */
public class MsgHandler892 implements MsgHandler<Xml892Message> {
    @Override
    public Xml892Message getNodeList(Element e) {
        Xml892Message msgBody = new Xml892Message();
        msgBody.setTp("892");
        String time = e.getAttribute("tm");
        msgBody.setTm(TextUtils.isEmpty(time) ? 0 : Long.parseLong(time));
        msgBody.setVer(e.getAttribute("ver"));
        //获取faq的子结点
        NodeList nodelist = e.getElementsByTagName("faq");
        for (int i = 0; i < nodelist.getLength(); i++) {
            FAQ faq = new FAQ();
            //取属性值中的title
            String name = ((Element) nodelist.item(i)).getAttribute("ft");
            Node contentNode = MsgHandler816.contentNode(nodelist.item(i));
            // A faq element with no child is dropped. Otherwise ft becomes the title and the first
            // non-blank child's value becomes the content, which is null when that child is an
            // element.
            if (contentNode != null) {
                String content = contentNode.getNodeValue();
                faq.setTitle(name);
                faq.setContent(content);
                msgBody.getFaqApis().add(faq);
            }
        }
        return msgBody;
    }
}
