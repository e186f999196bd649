/*
 * Splits a received chat element into an ordered Xml814Messages batch tagged "814", using tid as
 * the visitor id and fid as the operator id on each piece. Before parsing, the WeChat emoji map is
 * taken from ChatData, or loaded through ConfigLoader and cached there, then kept in a field that
 * pretreatmentWeChat reads. Text, link text, emotion sources and br markers fill a buffer. A jietu
 * image flushes the buffer as an Xml813Message and adds an Xml835Message, and leftover text is
 * added last.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.Html;
import android.text.TextUtils;

import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.mudole.emoticon.ConfigLoader;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml813Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml814Messages;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml835Message;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 会话列表(接收到消息)
 */
public class MsgHandler814 implements MsgHandler<Xml814Messages> {

  /**
   * This field is shared between getNodeList and pretreatmentWeChat, and it must be set before any
   * text is turned into a message.
   */
  HashMap<String, String> weChat3044PCHashMap;

  @Override
  public Xml814Messages getNodeList(Element ele) {

    weChat3044PCHashMap = ChatData.getInstance().getWeChatEmojiMap();
    if (weChat3044PCHashMap == null) {
      weChat3044PCHashMap = ConfigLoader.loadWeChatEmojiMap();
      ChatData.getInstance().setWeChatEmojiMap(weChat3044PCHashMap);
    }

    StringBuilder allBody = new StringBuilder("");
    Xml814Messages mXml814Messages = new Xml814Messages();
    mXml814Messages.setTp("814");

    String tm = ele.getAttribute("tm");
    String fid = ele.getAttribute("fid");
    String tid = ele.getAttribute("tid");

    // An empty tm falls back to the current time.
    Long time = TextUtils.isEmpty(tm) ? System.currentTimeMillis() : Long.parseLong(tm);
    mXml814Messages.setTm(time);
    mXml814Messages.setReceivedTime(time);

    mXml814Messages.setVisitorId(tid);
    NodeList nodeList = ele.getChildNodes();
    boolean breakFlag = false;
    String src = "";
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);

      if ((node instanceof Element) && "img".equals(((Element) node).getTagName())) {
        Element element = (Element) node;
        if ("emotion".equals(element.getAttribute("name"))) {
          allBody.append(element.getAttribute("src"));
          //jietu
        } else if ("jietu".equals(element.getAttribute("name"))) {
          src = element.getAttribute("src");
          breakFlag = true;
        }
      } else if ((node instanceof Element) && "br".equals(((Element) node).getTagName())) {
        allBody.append("<br/>");
      } else if ((node instanceof Element) && "a".equals(((Element) node).getTagName())) {
        // For an a element only the first child is used, decoded by Html.fromHtml, and any further
        // children of the link are dropped.
        Node subNode = node.getFirstChild();
        if (subNode != null) {
          String body = subNode.getNodeValue();
          if (!TextUtils.isEmpty(body)) {
            allBody.append(Html.fromHtml(body).toString());
          }
        }
      } else {
        String body = node.getNodeValue();
        if (!TextUtils.isEmpty(body)) {
          // Html.fromHtml decodes entities and drops markup, e.g. a node value "a &amp; b" becomes
          // "a & b".
          allBody.append(Html.fromHtml(body).toString());
        }
      }
      if (breakFlag) {
        if (!TextUtils.isEmpty(allBody.toString())) {
          // Text is flushed before the image is added, so the batch keeps document order.
          mXml814Messages.addMessage(get813Message(fid, allBody.toString()));
          allBody.delete(0, allBody.length());
        }
        mXml814Messages.addMessage(get835Message(fid, tid, src));
        breakFlag = false;
        src = "";
      }
    }

    if (!TextUtils.isEmpty(allBody.toString())) {
      mXml814Messages.addMessage(get813Message(fid, allBody.toString()));
    }

    return mXml814Messages;
  }

  /**
   * 内容813处理
   */
  private Xml813Message get813Message(String fid, String content) {
    if (content == null) {
      return null;
    }

    content = pretreatmentWeChat(content);

    Xml813Message mXml813Message = new Xml813Message();
    mXml813Message.setOperatorId(fid);
    mXml813Message.setTp("813");

    mXml813Message.setMsgContent(content.replace("<br />", "\n").replace("<br/>", "\n"));
    return mXml813Message;
  }

  /**
   * 微信图片处理
   */
  private Xml835Message get835Message(String fid, String tid, String url) {
    Xml835Message mXml835Message = new Xml835Message();
    mXml835Message.setTp("835");
    mXml835Message.setPid(tid);
    mXml835Message.setOperatorId(fid);
    // WeChat images use ptp 4, with tid as the pid and fid as the operator. The id and name come
    // from the current millisecond.
    mXml835Message.setPtp(4);
    mXml835Message.setFileId(System.currentTimeMillis() + "");
    mXml835Message.setFileName("msg_835_" + System.currentTimeMillis());
    mXml835Message.setFileUrl(url);
    mXml835Message.setFileSize(0L);
    mXml835Message.setAct(1);
    return mXml835Message;
  }

  //含表情预处理(微信表情互换)
  private String pretreatmentWeChat(String msg) {
    // This is only reached with non-empty text from getNodeList, but an empty input returns an
    // empty string.
    if (TextUtils.isEmpty(msg)) {
      return "";
    }
    // Each key found in the text is replaced by its mapped value. HashMap iteration order is
    // unspecified, so when one key contains another, which replacement applies first is not fixed.
    for (String key : weChat3044PCHashMap.keySet()) {
      String value = weChat3044PCHashMap.get(key);
      if (msg.contains(key)) {
        msg = msg.replace(key, value);
      }
    }

    return msg;
  }

}
