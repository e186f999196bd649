/*
 * Bundles several show messages under a container that is itself an XmlShowMessage. addMessage
 * keeps non-null Xml813Message or Xml835Message instances and silently drops any other type. The
 * first getMessages call stamps the container's tm, visitor id and received time onto each stored
 * child.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 813多个检测类型信息消息
 *
 */

public class Xml813Messages extends XmlShowMessage implements IMultiXmlMessages {
    private boolean isCommonInfoSync = false; //通用消息同步标志
    private ArrayList<BaseXmlMessage> messageList = new ArrayList<>(1);

    /**
     * 同步通用消息
     */
    private void setCommonInfo() {
        for (int i = 0; i < messageList.size(); i++) {
            XmlShowMessage show = (XmlShowMessage) messageList.get(i);
            show.setTm(super.getTm());
            show.setVisitorId(super.getVisitorId());
            show.setReceivedTime(super.getReceivedTime());
        }
    }

    @NonNull
    @Override
    public List<BaseXmlMessage> getMessages() {
        // The sync runs only once, so children added later, or container values changed later, are
        // not restamped; set everything before the first call.
        if (!isCommonInfoSync) {
            setCommonInfo();
            isCommonInfoSync = true;
        }
        return messageList;
    }

    /**
     * 添加消息
     *
     * @param message 支持的消息
     */
    public void addMessage(XmlShowMessage message) {
        if (message == null) return;

        if (message instanceof Xml813Message || message instanceof Xml835Message) {
            messageList.add(message);
        }
    }
}
