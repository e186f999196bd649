/*
 * Turns a system or sys history entry into one system Message. buildMessages first rewrites the
 * entry's HTML text into a fresh XML element through normalizeElement and cleanHtml. It then
 * passes that element to HistoryMessageFactory with mid, oid and ona read from the enclosing
 * history element. The operator ID and name it reports come from that same element.
 */
package com.lornetec.saas.mudole.history;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.util.HtmlUtils;
import com.lornetec.saas.util.XmlDataParser;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HistorySystemItem implements HistoryOperator {
    Element historyElement;
    Element messageElement;
    String visitorId;


    public HistorySystemItem(Element historyElement, Element messageElement, String visitorId) {
        this.historyElement = historyElement;
        this.messageElement = messageElement;
        this.visitorId = visitorId;
    }

    /**
     * Only a null mid throws here, whereas HistoryParser also rejects an empty one.
     */
    public String getMid(){
        String mid = historyElement.getAttribute("mid");
        if (mid == null) {
            throw new RuntimeException("未获取到mid[828消息有可能没有，先写着实际测试的时候再看]");
        }
        return mid;
    }

    @Override
    public String getOperatorId() {
        // oid is required and an empty one throws, while ona may be empty.
        String ret = historyElement.getAttribute("oid");
        if (ret == null || ret.length() == 0)
            throw new RuntimeException("historyElement 未获取到oid节点");
        return ret;
    }

    @Override
    public String getOperatorName() {
        return historyElement.getAttribute("ona");
    }

    /**
     * Replaces the field with its normalized form before building. A null result yields an empty
     * list; otherwise the list holds one right-side message with status 2.
     */
    @NonNull
    public ArrayList<Message> buildMessages(){
        ArrayList<Message> messages = new ArrayList<Message>();
        messageElement = normalizeElement(messageElement);
        if (messageElement == null)
            return messages;
        Message msg = HistoryMessageFactory.buildSystemMessageFromElement(false, visitorId, messageElement, 2, getMid(), getOperatorId(), getOperatorName());
        messages.add(msg);
        return messages;
    }

    /**
     * Strips span tags, turns closing p tags, div openings and br forms into newlines, and drops p
     * openings and div closings, e.g. "<p>Hi</p><br>" becomes "Hi" followed by two newlines. Null
     * or empty input throws.
     */
    private String cleanHtml(String strHtml){
        if (strHtml == null || strHtml.length() == 0)
            throw new RuntimeException("visitor or xml is null");
        String tmp = strHtml.replaceAll("(<span[^>]+>|<SPAN[^>]+>|</span>|</SPAN>)", "");
        tmp = tmp.replaceAll("</p>|<div>|<br />|<br>|</p[0-9]*>|</P>|<DIV>|<BR />|</P[0-9]*>|<BR>","\n");
        tmp = tmp.replaceAll("<p[^>]*>|</div>|<P[^>]*>|</DIV>", "");
        // Runs last so ampersands left by decoding are escaped before the text is parsed as XML.
        tmp = tmp.replaceAll("&", "&amp;");
        return tmp;
    }

    public Element normalizeElement(@NonNull Element elementIn) {
        NodeList nodeList = elementIn.getChildNodes();
        // Only the first child's text is used. No child or empty text returns the element
        // unchanged.
        String strHtml = nodeList.getLength() == 0 ? null : nodeList.item(0).getNodeValue();
        if (TextUtils.isEmpty(strHtml)){
            return elementIn;
        }

        // Decoded twice so doubly escaped markup, e.g. "&amp;lt;br&amp;gt;", becomes "<br>" that
        // cleanHtml can match.
        String cleanHtml = cleanHtml(HtmlUtils.decodeHtml(HtmlUtils.decodeHtml(strHtml)));
        // If the parser returns null for the wrapped string, buildMessages yields an empty list.
        String strXml = "<live800>" + cleanHtml + "</live800>";
        Element element = new XmlDataParser().parseDocument(strXml);
        return element;
    }


}
