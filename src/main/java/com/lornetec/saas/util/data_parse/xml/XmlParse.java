/*
 * Turns an XML document of msg elements into chat message objects. The text is cleaned and parsed
 * to a DOM root by parse, and each msg element below the root with a known tp attribute goes to
 * the handler MessageQueue picks for that code. A handler may return a group of messages, which is
 * flattened into the result. The tm of the last msg element is stored as the last message time
 * unless that element has type 808. The two-argument fromList reuses one list on every call, while
 * the three-argument form builds a new list and stores the time only when asked.
 */
package com.lornetec.saas.util.data_parse.xml;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.util.data_parse.IDataParse;
import com.lornetec.saas.util.data_parse.xml.msghandler.MessageQueue;
import com.lornetec.saas.util.data_parse.xml.msghandler.MsgHandler;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.BaseXmlMessage;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.IMultiXmlMessages;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @excrpt xml 解析类
 */

public class XmlParse implements IDataParse {
    private static final String TAG = "XmlParse";
    /**
     * Result buffer of the two-argument fromList. It is cleared at the start of each call and
     * returned as is, so a caller that keeps it sees it emptied and refilled by the next call.
     */
    private ArrayList<BaseXmlMessage> list;

    @Override
    public <T> T from(String dataStr, Class<T> dest) {
        // Only the first message is kept; input with no messages, or input that fails to parse,
        // returns null.
        ArrayList<T> ts = fromList(dataStr, dest);
        if (ts == null || ts.size() == 0)
            return null;
        return ts.get(0);
    }

    public <T> T from(String dataStr, Class<T> dest, boolean reomveBrandText) {
        ArrayList<T> ts = fromList(dataStr, dest, reomveBrandText);
        if (ts == null || ts.size() == 0)
            return null;
        return ts.get(0);
    }

    @Override
    public <T> ArrayList<T> fromList(String dataArrStr, Class<T> dest) {
        //去除HTML中的 无效的<SPAN..> 标签 及 对应的字符串
        String newDataArrStr = dataArrStr == null ? "" : dataArrStr.replaceAll("&nbsp;", " ");
        // Removes span open tags that carry attributes, and span close tags, in all-lower or
        // all-upper case, keeping the text between them. For example <span style="x">hi</span>
        // becomes hi, while a bare <span> has no attribute characters and stays.
        String regExp = "(<span[^>]+>|<SPAN[^>]+>|</span>|</SPAN>)";
        newDataArrStr = newDataArrStr.replaceAll(regExp, "");
        // The list is cleared before the empty-input check, so even a call that returns null
        // empties the previous result.
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        if (TextUtils.isEmpty(newDataArrStr)) {
            LogFacade.log(TAG, "fromList方法返回的字符串为空");
            return null;
        }
        Element resultElement = parse(newDataArrStr);
        if (resultElement == null) {
            return null;
        }
        // getElementsByTagName searches only descendants of the root, in document order, so the
        // root itself never counts as a message even when it is named msg.
        NodeList resultNodeList = resultElement.getElementsByTagName("msg");
        for (int i = 0; i < resultNodeList.getLength(); i++) {
            Element element = (Element) resultNodeList.item(i);
            String tp = element.getAttribute("tp");
            if (!TextUtils.isEmpty(tp)) {
                // Elements whose tp has no handler are skipped. A handler that throws, for example
                // on a non-numeric number attribute, ends the whole call with that exception.
                MsgHandler msgHandler = MessageQueue.getMsgHandler(tp);
                if (msgHandler != null) {
                    BaseXmlMessage message = (BaseXmlMessage) msgHandler.getNodeList(element);
                    if (message != null) {
                        if (message instanceof IMultiXmlMessages) {
                            list.addAll(((IMultiXmlMessages) message).getMessages());
                        } else {
                            list.add(message);
                        }
                    }
                }
            }
            //更新访客端的最后的一条消息记录的时间
            if (i == resultNodeList.getLength() - 1 && !"808".equals(tp)) {
                // This runs for the last msg element whether or not it produced a message. An
                // absent tm attribute gives an empty string here.
                String tm = element.getAttribute("tm");
                ChatData.getInstance().setLastMessageTime(tm);
            }
        }
        //noinspection unchecked
        return (ArrayList<T>) list;
    }


    public <T> ArrayList<T> fromList(String dataArrStr, Class<T> dest,
                                     boolean isReomveBrandText) {

        // Unlike the two-argument form, a null input returns null at once. An empty string goes on
        // to parse, which yields no root, so that path logs and returns null.
        String newDataArrStr = dataArrStr == null ? null : dataArrStr.replaceAll("&nbsp;", " ");
        // A new local list is made on each call, so results from separate calls never share
        // storage. dest is used only for the unchecked casts.
        ArrayList<T> list = new ArrayList<>();
        if (newDataArrStr == null) {
            return null;
        }
        Element resultElement = parse(newDataArrStr);
        if (resultElement == null) {
            LogFacade.log(TAG, "解析进入了异常:data=" + newDataArrStr);
            return null;
        }
        NodeList resultNodeList = resultElement.getElementsByTagName("msg");
        for (int i = 0; i < resultNodeList.getLength(); i++) {
            Element element = (Element) resultNodeList.item(i);
            String tp = element.getAttribute("tp");
            if (!TextUtils.isEmpty(tp)) {
                MsgHandler msgHandler = MessageQueue.getMsgHandler(tp);
                if (msgHandler != null) {
                    BaseXmlMessage message = (BaseXmlMessage) msgHandler.getNodeList(element);
                    if (message != null) {
                        if (message instanceof IMultiXmlMessages) {
                            list.addAll((Collection<? extends T>) ((IMultiXmlMessages) message)
                                    .getMessages());
                        } else {
                            list.add((T) message);
                        }
                    }
                }
            }
            //更新访客端的最后的一条消息记录的时间
            if (i == resultNodeList.getLength() - 1 && !"808".equals(tp)) {
                // The last message time is stored only when the caller passes true; otherwise this
                // parse leaves the chat state untouched.
                if (isReomveBrandText) {
                    String tm = element.getAttribute("tm");
                    ChatData.getInstance().setLastMessageTime(tm);
                }
            }
        }
        return list;
    }

    /**
     * @param strData 待解析的字符串
     * @description 解析XML
     */

    public Element parse(@NonNull String strData) {
        Element element = null;
        InputStream is = null;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
                .newInstance();//参数化XML解析
        // The entity features are set on the factory before the builder is created so that they
        // apply to it. A factory that rejects a feature keeps its default for that feature.
        try {
            //禁止加载外部实体
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            //解析器不支持该特性时沿用默认设置
        }
        try {
            DocumentBuilder docBuilder = documentBuilderFactory
                    .newDocumentBuilder();//参数化XML解析
            is = getStringStream(strData);
            // A null or blank string yields no stream, so null is returned without calling the
            // parser.
            if (is == null) {
                return element;
            }
            Document doc = docBuilder.parse(is);//解析
            element = doc.getDocumentElement();//解析的结果
        } catch (Throwable e) {
            // Any failure while parsing, including malformed XML, is logged with the input and
            // becomes a null return.
            LogFacade.logWithThrowable(TAG, "解析进入了异常:" + strData, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogFacade.logWithThrowable(TAG, "close InputStream error.", e);
                }
            }
        }
        return element;
    }

    private static InputStream getStringStream(String sInputString) {
        InputStream tInputStringStream = null;
        if (sInputString != null && !"".equals(sInputString.trim())) {
            try {
                tInputStringStream = new ByteArrayInputStream(sInputString
                        .getBytes());
            } catch (Exception e) {
                LogFacade.logWithThrowable(TAG, "getStringStream sInputString="
                        + sInputString, e);
            }
        }
        return tInputStringStream;
    }

    @Override
    public <T> String to(T source) {

        return null;
    }
}
