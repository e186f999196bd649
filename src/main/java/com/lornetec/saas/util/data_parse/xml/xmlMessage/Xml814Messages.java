/*
 * Collects show messages under one container that is itself an XmlShowMessage. addMessage ignores
 * null and accepts only Xml813Message or Xml835Message instances. On the first getMessages call,
 * each child receives the container's tm, visitor id and received time.
 */
package com.lornetec.saas.util.data_parse.xml.xmlMessage;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 814 多个检测类型的确认信息消息
 *
 */

public class Xml814Messages extends XmlShowMessage implements IMultiXmlMessages {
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
        // The flag is set after the first copy, so later additions or changes to the container are
        // not synced. The list itself is returned, not a copy.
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
