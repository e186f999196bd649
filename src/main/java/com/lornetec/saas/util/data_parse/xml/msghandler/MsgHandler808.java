/*
 * Maps a visitor-entry reply element into an Xml808Message tagged "808". The integer attributes
 * rtp, ptp and sta are parsed with no default, the flags old and ocp are true only for "1", and
 * server gains a trailing slash. The element's first child node supplies the message content,
 * which is also logged under the tag "tag".
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;
import android.util.Log;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml808Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 访客进入回复消息
 */
public class MsgHandler808 implements MsgHandler<Xml808Message> {

    @Override
    public Xml808Message getNodeList(Element sub_element) {
        Xml808Message mXml808Message = new Xml808Message();
        mXml808Message.setTp("808");

        String tm = sub_element.getAttribute("tm");
        mXml808Message.setTm(TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm));

        String rtp = sub_element.getAttribute("rtp");
        // Unlike tm, the attributes rtp, ptp and sta have no empty check. A missing or non-numeric
        // value makes Integer.parseInt throw NumberFormatException, and no message is returned.
        mXml808Message.setLoginResults(Integer.parseInt(rtp));

        String ptp = sub_element.getAttribute("ptp");
        mXml808Message.setAccountType(Integer.parseInt(ptp));

        String sta = sub_element.getAttribute("sta");
        mXml808Message.setOnlineStatus(Integer.parseInt(sta));

        String oid = sub_element.getAttribute("oid");
        mXml808Message.setOid(oid);

        String rm = sub_element.getAttribute("rm");
        mXml808Message.setRandomId(rm);

        String old = sub_element.getAttribute("old");
        mXml808Message.setOld("1".equals(old) ? true : false);

        String server = sub_element.getAttribute("server");
        // An empty server is left unset rather than becoming a lone "/". Any other value s is
        // stored as s followed by "/".
        if (!TextUtils.isEmpty(server))
            mXml808Message.setServer(server+"/");

        String plg = sub_element.getAttribute("plg");
        mXml808Message.setPlg(plg);

        String impt = sub_element.getAttribute("impt");
        mXml808Message.setVerifyImage(impt);

        String token = sub_element.getAttribute("token");
        mXml808Message.setToken(token);

        String helpUrl = sub_element.getAttribute("helpUrl");
        mXml808Message.setHelpUrl(helpUrl);

        String ocp = sub_element.getAttribute("ocp");
        mXml808Message.setAccept("1".equals(ocp) ? true : false);

        String cpid = sub_element.getAttribute("cpid");
        mXml808Message.setCpid(cpid);

        Node node = sub_element.getFirstChild();
        // If there is no child, the content stays unset; an element child gives a null value.
        if(node!=null) {
            String info = node.getNodeValue();
            mXml808Message.setMessageContent(info);
            Log.d("tag","info:"+info);
        }
        return mXml808Message;
    }
}
