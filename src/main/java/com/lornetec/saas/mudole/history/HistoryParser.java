/*
 * Parses a history XML reply into Message objects. parseHistory finds the first chat element,
 * walks each history element inside it and hands each one to parseHistoryElement, which picks an
 * item class by the child's tag name and collects the messages it builds. The result pairs those
 * messages with the mid of the last history element read. A missing chat element or an empty mid
 * throws RuntimeException, while a document the parser can't read returns null.
 */
package com.lornetec.saas.mudole.history;

import com.lornetec.saas.bean.HistoryMessageBean;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.util.XmlDataParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HistoryParser {
    private XmlDataParser xmlParser = new XmlDataParser();
    private String visitorId;

    public HistoryParser(String visitorId) {
        this.visitorId = visitorId;
    }

    /**
     * Only the first chat element is read. A chat with no history elements yields a bean with an
     * empty list and a null mid.
     */
    public HistoryMessageBean parseHistory(String xmlString, String visitorId) {
        Element rootElement = xmlParser.parseDocument(xmlString);
        if (rootElement == null) {
            return null;
        }
        ArrayList<Message> messages = new ArrayList<>();
        String mid = null;
        NodeList chats = rootElement.getElementsByTagName("chat");
        if (chats != null && chats.getLength() > 0) {
            Element chat = (Element) chats.item(0);
            NodeList histories = chat.getElementsByTagName("history");
            if (histories == null) {
                throw new RuntimeException("没有history节点");
            }
            for (int i = 0; i < histories.getLength(); i++) {
                if (histories.item(i) instanceof Element) {
                    Element historyElement = (Element) histories.item(i);
                    //（取出来mid在后边也能用）
                    mid = historyElement.getAttribute("mid");
                    // Each history element overwrites mid, so with mids "a" then "b" the bean gets
                    // "b". An empty or missing mid aborts the whole parse.
                    if (mid == null || mid.isEmpty()) {
                        throw new RuntimeException("未获取到mid");
                    }
                    messages.addAll(parseHistoryElement(visitorId, historyElement));
                }
            }
        } else {
            throw new RuntimeException("拉取历史消息时,没有chat节点");
        }
        HistoryMessageBean bean = new HistoryMessageBean(messages, mid);
        return bean;
    }

    public ArrayList<Message> parseHistoryElement(String visitorId, Element historyElement) {
        NodeList msgs = historyElement.getChildNodes();
        if (msgs == null) {
            throw new RuntimeException("historyElement 没有子集！");
        }
        ArrayList<Message> ret = new ArrayList<>();
        ArrayList<Message> msgTmp = null;
        for (int j = 0; j < msgs.getLength(); j++) {
            if (msgs.item(j) instanceof Element) {
                Element messageElement = (Element) msgs.item(j);
                String sender = messageElement.getAttribute("sender");

                boolean isOperator = "I".equalsIgnoreCase(sender) || "j".equalsIgnoreCase(sender);

                String nodeName = messageElement.getTagName();
                String timeStamp = messageElement.getAttribute("tm");

                if ("I".equals(nodeName)) {
                    //操作员发送的消息
                    msgTmp = new HistoryTextItem(historyElement, messageElement, visitorId, true).getMessages();
                } else if ("j".equals(nodeName)) {
                    //操作员发送的消息
                    msgTmp = new HistoryAgentItem(historyElement, messageElement, visitorId, true).getMessages();
                } else if ("he".equals(nodeName)) {
                    //访客发送的消息
                    msgTmp = new HistoryTextItem(historyElement, messageElement, visitorId, false, true).getMessages();
                } else if ("file".equals(nodeName) && isOperator){
                    //接收到的操作员文件消息
                    msgTmp = new HistoryVoiceItem(historyElement, messageElement, visitorId, true, timeStamp).getMessages();
                } else if ("file".equals(nodeName)){
                    //接收到访客文件消息
                    msgTmp = new HistoryVoiceItem(historyElement, messageElement, visitorId, false, timeStamp).getMessages();
                } else if ("system".equals(nodeName) || "sys".equals(nodeName)) {
                    // System entries go through buildMessages, which may return an empty list.
                    msgTmp = new HistorySystemItem(historyElement, messageElement, visitorId).buildMessages();
                } else if ("closed".equals(nodeName)) {
                    //结束会话的系统消息
                    continue;

                } else {
                    System.out.println("未处理的节点，请排查是否是正常情况！" + nodeName);
                }

                // Resetting to null keeps an unhandled tag from re-adding the previous entry's
                // messages.
                if (msgTmp != null) {
                    ret.addAll(msgTmp);
                    msgTmp = null;
                }
            }
        }
        return ret;
    }
}
