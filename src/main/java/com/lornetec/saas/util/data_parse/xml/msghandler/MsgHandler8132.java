/*
 * Splits one received chat element into an ordered Xml813Messages batch tagged "813", without
 * storing anything. Text nodes, emotion sources and br markers build a text buffer. A captureImage
 * image flushes that buffer as an Xml813Message and then adds an Xml835Message for the image. Any
 * text left at the end is added last.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.text.TextUtils;

import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml813Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml813Messages;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml835Message;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 会话列表(批量接收)
 */
public class MsgHandler8132 implements MsgHandler<Xml813Messages> {
  @Override
  public Xml813Messages getNodeList(Element ele) {
    StringBuilder allBody = new StringBuilder("");
    Xml813Messages mXml813Messages = new Xml813Messages();
    mXml813Messages.setTp("813");

    String tm = ele.getAttribute("tm");
    String fid = ele.getAttribute("fid");
    // An empty tm uses the current time here, not 0 as in MsgHandler813.
    Long time = TextUtils.isEmpty(tm) ? System.currentTimeMillis() : Long.parseLong(tm);
    mXml813Messages.setTm(time);
    mXml813Messages.setReceivedTime(time);

    mXml813Messages.setVisitorId(ele.getAttribute("fid"));
    NodeList nodeList = ele.getChildNodes();
    boolean breakFlag = false;
    String src = "";
    for (int i = 0; i < nodeList.getLength(); i++) {
      Node node = nodeList.item(i);
      if ((node instanceof Element) && "img".equals(((Element) node).getTagName())) {
        Element element = (Element) node;
        if ("emotion".equals(element.getAttribute("name"))) {
          allBody.append(element.getAttribute("src"));
        } else if ("captureImage".equals(element.getAttribute("name"))) {
          src = element.getAttribute("src");
          breakFlag = true;
        }
      } else if ((node instanceof Element) && "br".equals(((Element) node).getTagName())) {
        allBody.append("<br/>");
      } else {
        String body = node.getNodeValue();
        if (!TextUtils.isEmpty(body)) {
          allBody.append(node.getNodeValue());
        }
      }
      // For example, the children "hi", br, captureImage u and "bye" give three messages: an 813
      // message with "hi\n", an 835 message for u, and an 813 message with "bye".
      if (breakFlag) {
        if (!TextUtils.isEmpty(allBody.toString())) {
          mXml813Messages.addMessage(get813Message(allBody.toString()));
          allBody.delete(0, allBody.length());
        }
        mXml813Messages.addMessage(get835Message(fid, src));
        breakFlag = false;
        src = "";
      }
    }

    if (!TextUtils.isEmpty(allBody.toString())) {
      mXml813Messages.addMessage(get813Message(allBody.toString()));
    }

    return mXml813Messages;
  }

  /**
   * 内容813处理
   */
  private Xml813Message get813Message(String content) {
    // getNodeList only passes non-empty buffers, so this null branch is not reached from there.
    if (content == null) {
      return null;
    }
    Xml813Message mXml813Message = new Xml813Message();
    mXml813Message.setTp("813");

    mXml813Message.setMsgContent(content.replace("<br />", "\n").replace("<br/>", "\n"));
    return mXml813Message;
  }

  /**
   * 图片处理
   */
  private Xml835Message get835Message(String fid, String url) {
    Xml835Message mXml835Message = new Xml835Message();
    mXml835Message.setTp("835");
    mXml835Message.setPid(fid);
    // The image gets ptp 2, act 1 and size 0. Its file id and name come from the current
    // millisecond, so images handled within the same millisecond share them.
    mXml835Message.setPtp(2);
    mXml835Message.setFileId(System.currentTimeMillis() + "");
    mXml835Message.setFileName("msg_835_" + System.currentTimeMillis());
    mXml835Message.setFileUrl(url);
    mXml835Message.setFileSize(0L);
    mXml835Message.setAct(1);
    return mXml835Message;
  }
}
