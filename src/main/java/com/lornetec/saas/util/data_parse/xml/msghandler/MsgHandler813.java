/*
 * Splits a received chat element into text and image messages and persists each one as a side
 * effect. parse walks the child nodes and gathers text, emotion sources and line breaks into one
 * buffer. Each captureImage image first flushes that buffer as a TextMessage and then stores an
 * ImageMessage. Every piece is built through getMessage and obtainMessage, appended to the
 * visitor's messages in DatabaseManager, posted on RxBus and handed to any registered ChatData
 * listener. getNodeList itself returns null.
 */
package com.lornetec.saas.util.data_parse.xml.msghandler;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.base.display.FileUtils;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.FileResources;
import com.lornetec.saas.bean.message.show.ImageMessage;
import com.lornetec.saas.bean.message.show.TextMessage;
import com.lornetec.saas.mudole.EmojiManager;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml813Message;
import com.google.gson.Gson;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 会话列表(接收到消息)
 */
@Deprecated
public class MsgHandler813 implements MsgHandler<Xml813Message> {
    @Override
    public Xml813Message getNodeList(Element ele) {

        return parse(ele);
    }

    private Xml813Message parse(Element ele) {
        StringBuilder allBody = new StringBuilder("");
        Xml813Message mXml813Message = new Xml813Message();
        mXml813Message.setTp("813");
        String tm = ele.getAttribute("tm");
        String fid = ele.getAttribute("fid");
        // An empty tm gives 0, and this same time is used for every message split from this
        // element.
        long time = TextUtils.isEmpty(tm) ? 0 : Long.parseLong(tm);
        mXml813Message.setTm(time);
        mXml813Message.setReceivedTime(time);

        mXml813Message.setVisitorId(ele.getAttribute("fid"));
        NodeList nodeList = ele.getChildNodes();
        boolean breakFlag = false;
        String src = "";
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if ((node instanceof Element) && "img".equals(((Element) node).getTagName())) {
                Element element = (Element) node;
                // Emotion images add only their src text to the buffer, and an img with any other
                // name is ignored.
                if ("emotion".equals(element.getAttribute("name"))) {
                    allBody.append(element.getAttribute("src"));
                } else if ("captureImage".equals(element.getAttribute("name"))) {
                    src = element.getAttribute("src");
                    breakFlag = true;
                }
            } else if ((node instanceof Element) && "br".equals(((Element) node).getTagName())) {
                allBody.append("<br/>");
            } else {
                // Text and CDATA nodes add their value. An element other than img or br has a null
                // value, so it is skipped along with its children.
                String body = node.getNodeValue();
                if (!TextUtils.isEmpty(body)) {
                    allBody.append(node.getNodeValue());
                }
            }
            // Flushing the text before storing the image keeps the saved messages in document
            // order. For example, text "a", captureImage u, text "b" stores text "a", then image
            // u, then text "b" from the final flush below.
            if (breakFlag) {
                if (!TextUtils.isEmpty(allBody.toString())) {
                    getShowMessageForXml813MessageText(fid, time, allBody.toString());
                    allBody.delete(0, allBody.length());
                }
                getShowMessageForXml813MessageImage(fid, time, src);
                breakFlag = false;
                src = "";
            }
        }

        if (!TextUtils.isEmpty(allBody.toString())) {
            getShowMessageForXml813MessageText(fid, time, allBody.toString());
        }
        return null;
    }

    /**
     * 存储 显示的信息 (Xml813Message = TextMessage)
     */
    private Message getShowMessageForXml813MessageText(String visitorId, long tm, String content) {
        TextMessage textMessage = new TextMessage();
        textMessage.setTp("813");
        // Both br spellings become newlines before emoji decoding, so buffered <br/> markers show
        // as line breaks.
        content = content.replace("<br />", "\n").replace("<br/>", "\n");
        textMessage.setMessageContent(EmojiManager.getInstance().decodeText(content, ServerConfig.getDefaultValue()));
        // Text messages are stored with status 2 and progress 100, while images below use status 1
        // and progress 0.
        Message message = getMessage(visitorId, tm, textMessage, 0, 2, 100);

        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, message);
        NewMessage newMessage = new NewMessage("813", message, visitorId);
        RxBus.getInstance().post(newMessage);
        ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
        if (newMessageListener != null) {
            newMessageListener.onNewMessage(newMessage);
        }

        return message;
    }

    /**
     * 存储 显示的信息 (Xml813Message = ImageMessage)
     */
    private void getShowMessageForXml813MessageImage(String visitorId, long tm, String url) {
        // The thumbnail name is "liv_" followed by the current time in milliseconds, with no
        // extension. Its size is recorded as 0, and the src URL is kept as its remote location.
        String fileName = "liv_" + System.currentTimeMillis();
        FileResources thumbnail = new FileResources();
        thumbnail.setFileName(fileName);
        thumbnail.setRemoteUrl(url);
        thumbnail.setFileSize(0L);
        thumbnail.setFileType(FileUtils.getFileType(fileName));

        ImageMessage imageMessage = new ImageMessage();
        imageMessage.setSource(BaseMessageContent.Source.REMOTE);
        imageMessage.setThumbnailResources(thumbnail);
        imageMessage.setTp("813");
        Message message = getMessage(visitorId, tm, imageMessage, 0, 1, 0);
        DatabaseManager.getInstance().getMessageModule().putMessageAtEnd(visitorId, message);
        NewMessage newMessage = new NewMessage("813", message, visitorId);
        RxBus.getInstance().post(newMessage);
        ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
        if (newMessageListener != null) {
            newMessageListener.onNewMessage(newMessage);
        }
    }

    /**
     * 封装 显示的信息
     */
    @Nullable
    private Message getMessage(String visitorId, long tm, BaseMessageContent messageContent, int chatType, int status, int progress) {
        // chatType is 0 at both call sites, so this check always passes.
        Message message = obtainMessage(tm);
        if (chatType == 0) {
            message.setChatType(chatType);
        }
        VisitorInfo visitor = VisitorManager.getInstance().getVisitor(visitorId);
        // An unknown visitor id logs the VisitorManager state and throws a RuntimeException. The
        // exception propagates out of parse, so the remaining child nodes are not processed,
        // though earlier pieces are already stored.
        if (visitor == null) {
            VisitorManager.getInstance().logState();
            throw new RuntimeException("visitorInfo is null,visitorId=" + visitorId);
        }
        message.setAccountId(ChatData.getInstance().getAccount().getId());
        message.setVisitorIdContent(visitor.getVisitorId());
        message.setMessageStatus(status);
        message.setMessageContent(messageContent);
        // The content is kept both as an object and as Gson JSON, and the simple class name, such
        // as TextMessage or ImageMessage, is recorded as the content type.
        message.setContent(new Gson().toJson(messageContent));
        message.setContentType(messageContent.getClass().getSimpleName());
        message.setProgress(progress);
        return message;
    }

    /**
     * Sets the account id, the given time as create time and direction 1; getMessage then sets the
     * account id again along with the rest.
     */
    private Message obtainMessage(long tm) {
        Message message = new Message();
        message.setAccountId(ChatData.getInstance().getAccount().getId());
        message.setCreateTime(tm);
        message.setDirection(1);
        return message;
    }
}
