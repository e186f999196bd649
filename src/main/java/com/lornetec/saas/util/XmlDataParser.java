/*
 * Parses a chat XML payload into message objects. parseList strips span, font and paragraph markup
 * and builds a DOM with parseDocument. It then hands each msg element to the handler MessageQueue
 * returns for its tp attribute and collects the BaseXmlMessage that handler builds. from keeps
 * only the first result, and fromList returns the whole list. When the document has msg elements,
 * the last one's tm attribute goes to ChatData unless its tp is 808.
 */
package com.lornetec.saas.util;

import android.support.annotation.NonNull;
import android.util.Log;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.util.data_parse.IDataParse;
import com.lornetec.saas.util.data_parse.xml.msghandler.MessageQueue;
import com.lornetec.saas.util.data_parse.xml.msghandler.MsgHandler;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.BaseXmlMessage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 解析Xml数据类
 */

public class XmlDataParser implements IDataParse {
    private Pattern pattern = Pattern.compile("<msg tp=\"8094\"[^>]*?/>", Pattern.CASE_INSENSITIVE);

    @Override
    public List fromList(String jsonStr, Class clazz) {
        return parseList(jsonStr,clazz);
    }

    /**
     * Gives null when parsing fails or no msg element produced a message; otherwise it gives the
     * first message in document order.
     */
    @Override
    public <T> T from(String jsonStr, Class<T> clazz) {
        ArrayList<T> ts = parseList(jsonStr, clazz);
        if (ts != null && ts.size() != 0){
            return ts.get(0);
        }
        return null;
    }

    @Override
    public <T> String to(T clazz) {
        return null;
    }

    /**
     * The entity class is not consulted: each element added is whatever its handler returned, cast
     * unchecked to T. Null input throws at the first replaceAll, and an empty string makes
     * normalizeXml throw, so neither case returns null.
     */
    public <T> ArrayList<T> parseList(String xml, Class<T> entity) {
        xml = xml.replaceAll("(<span[^>]+>|</span>)", "");
        xml = xml.replaceAll("(<font[^>]+>|</font>)", "");
        String content = normalizeXml(xml);
        ArrayList<T> arrayList = new ArrayList<T>();
        Element root = null;

        if (null == content) {
            return null;
        }
        root = parseDocument(content);

        if (null == root) {
            return null;
        }

        NodeList msgList = root.getElementsByTagName("msg");
        for (int i = 0; i < msgList.getLength(); ++i) {
            Element msg = (Element) msgList.item(i);
            String msgType = msg.getAttribute("tp");
            if (msgType != null && msgType.length() != 0) {
                // A type with no registered handler, or a handler that returns null, adds nothing
                // to the list.
                MsgHandler msghusdler = MessageQueue.getMsgHandler(msgType);
                if (msghusdler != null) {
                    BaseXmlMessage baseXmlMessage = (BaseXmlMessage) msghusdler.getNodeList(msg);
                    if (baseXmlMessage != null) {
                        arrayList.add((T) baseXmlMessage);
                    }
                }
            }
            //如果最后一条消息类型不是808，则记录其时间
            if (i == msgList.getLength() - 1 && !"808".equals(msgType)) {
                // getAttribute gives "" when tm is absent. The time is recorded even if this
                // element produced no message.
                String tm = msg.getAttribute("tm");
                ChatData.getInstance().setLastMessageTime(tm);
            }
        }

        // The list is empty when the document held no msg elements, whereas a failed parse returns
        // null.
        return arrayList;
    }

    /**
     * Returns the root element, or null when the content is blank or any exception occurs while
     * building or parsing. The content is logged before parsing and again on failure.
     */
    public Element parseDocument(@NonNull String content) {
        Log.d("TAG","原始字符串"+content);
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory
                .newInstance();
        DocumentBuilder builder = null;
        InputStream stream = null;
        Element root = null;

        try {
            builder = builderFactory.newDocumentBuilder();
            stream = toStream(content);
            if (stream == null) {
                return null;
            } else {
                Document doc = builder.parse(stream);
                root = doc.getDocumentElement();
            }
        } catch (Exception e) {
            Log.e("TAG","解析进入了异常"+content );
            LogFacade.logWithThrowable("XmlParse", "解析进入了异常:" + content, e);
            root = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("TAG","解析进入了异常"+content );
                }
            }
        }

        return root;
    }

    /**
     * getBytes uses the platform default charset. Blank input gives null rather than an empty
     * stream.
     */
    private static InputStream toStream(String s) {
        if (s == null || s.trim().equals(""))
            return null;
        InputStream is = null;
        try {
            is = new ByteArrayInputStream(s.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            is = null;
        }
        return is;
    }

    /**
     * 格式化：去掉span、p、div标签，换行标签替换为换行符
     */
    private String normalizeXml(String xmlData) {
        // Empty input throws RuntimeException, which parseList passes on to its caller.
        if (xmlData == null || xmlData.length() == 0) {
            throw new RuntimeException("visitor or xml is null");
        }
        String spanRegex = "(<span[^>]+>|<SPAN[^>]+>|</span>|</SPAN>)";
        String replacedData = xmlData.replaceAll(spanRegex, "");
        String newLineRegex = "</p>|<div>|<br />|<br>|</p[0-9]*>|</P>|<DIV>|<BR />|</P[0-9]*>|<BR>";
        // Line-break tags become \n before the opening p tags are removed: "<p>a</p><p>b</p>"
        // becomes "<p>a\n<p>b\n" and then "a\nb\n".
        replacedData = replacedData.replaceAll(newLineRegex, "\n");
        String blankRegex = "<p[^>]*>|</div>|<P[^>]*>|</DIV>";
        replacedData = replacedData.replaceAll(blankRegex, "");

        return replacedData;
    }
}
