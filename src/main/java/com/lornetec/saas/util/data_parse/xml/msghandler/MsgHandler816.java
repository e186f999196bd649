package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.bean.db.FAQ;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml816Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 返回所有faq文档信息
 */
public class MsgHandler816 implements MsgHandler<Xml816Message> {
    /**
     *  <evt tp="816" tm="1518244773730" ver="16023203">
     <faq ft="test111">
     <![CDATA[<iframe src="..." width="100%" frameborder="0"/>
     ]]>
     </faq>
     <faq ft="test22">
     <![CDATA[<iframe src="..." width="100%" frameborder="0"/>
     ]]>
     </faq>
     </evt>
     */
    @Override
    public Xml816Message getNodeList(Element sub_element) {
        Xml816Message mXml816Message = new Xml816Message();
        mXml816Message.setTp("816");
        String tm = sub_element.getAttribute("tm");
        mXml816Message.setTm(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));

        String ver = sub_element.getAttribute("ver");
        mXml816Message.setVer(ver);

        // getElementsByTagName searches all descendants, so nested faq elements are collected too.
        NodeList nl = sub_element.getElementsByTagName("faq");
        for(int j=0;j<nl.getLength();j++){
            FAQ faq = new FAQ();
            String ft = ((Element)(nl.item(j))).getAttribute("ft");
            Node content = contentNode(nl.item(j));
            // A faq with no child node is skipped; otherwise only its first non-blank child's value
            // becomes the content.
            if (content!=null) {
                String description = content.getNodeValue();
                faq.setTitle(ft);
                faq.setContent(description);
                mXml816Message.getFaqApis().add(faq);
            }
        }
        return mXml816Message;
    }

    /**
     * The faq's first child that is not blank text, such as the CDATA after a line break, or its
     * first child when every child is blank; null when it has none.
     */
    static Node contentNode(Node faq) {
        Node content = faq.getFirstChild();
        while (content != null && content.getNodeType() == Node.TEXT_NODE
                && content.getNodeValue().trim().isEmpty()) {
            content = content.getNextSibling();
        }
        return content == null ? faq.getFirstChild() : content;
    }
}
