/*
 * Builds chat Message records from history data, with one builder per content kind: text, system,
 * file or image, voice and video. Text, system and file builders go through buildMessage, which
 * fills the shared fields from ChatData's account and VisitorManager's visitor and stores the
 * content both as an object and as Gson JSON. Voice and video builders fill the Message
 * themselves. Each public builder other than buildMessage calls assignMessageId before returning,
 * and voice messages also start a download whose callbacks notify the new-message listener and
 * post on RxBus.
 */
package com.lornetec.saas.mudole.history;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.NewMessage;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.FileMessage;
import com.lornetec.saas.bean.message.show.FileResources;
import com.lornetec.saas.bean.message.show.ImageMessage;
import com.lornetec.saas.bean.message.show.SystemMessage;
import com.lornetec.saas.bean.message.show.TextMessage;
import com.lornetec.saas.bean.message.show.VideoMessage;
import com.lornetec.saas.bean.message.show.VoiceMessage;
import com.lornetec.saas.mudole.EmojiManager;
import com.lornetec.saas.mudole.MessageDownloader;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.base.display.FileUtils;
import com.lornetec.saas.util.HtmlUtils;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.XmlUtils;
import com.google.gson.Gson;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HistoryMessageFactory {
    /**
     * isLeft selects direction 0, otherwise 1, and the timestamp becomes the creation time either
     * way. ChatData must already hold an account, because its ID is read with no null check.
     */
    private static Message createBaseMessage(boolean isLeft, long timestamp) {
        Message message = new Message();
        Account account = ChatData.getInstance().getAccount();
        message.setAccountId(account.getId());
        if (isLeft) {
            message.setCreateTime(timestamp);
            message.setDirection(0);
        } else {
            message.setCreateTime(timestamp);
            message.setDirection(1);
        }
        return message;
    }


    /**
     * Fills the fields shared by text, system and file messages. Status and progress are taken as
     * given, so each caller decides them. The visitor is resolved through VisitorManager, and an
     * unknown visitor is tolerated here.
     */
    public static Message buildMessage(boolean isLeft, String visitor,
                                       long timestamp, BaseMessageContent msgContent, int chatType,
                                       int messageStats, int msgProgress, String msgId, String oid, String ona ) {

        Message message = createBaseMessage(isLeft, timestamp);

        // Only a chat type of 0 is written; any other value leaves the Message's default.
        if (chatType == 0) {
            message.setChatType(chatType);
        }

        VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(visitor);
        message.setAccountId(ChatData.getInstance().getAccount().getId());
        message.setMsgId(msgId);

        // An unknown visitor leaves visitorId unset instead of throwing, unlike buildTextMessage,
        // buildVoiceMessage and buildVideoMessage.
        if (visitorInfo != null) {
            message.setVisitorId(visitorInfo.getId());
        }
        message.setMessageStatus(messageStats);
        message.setMessageContent(msgContent);
        // The JSON is a snapshot, so msgContent must be complete before this call; later edits to
        // it don't change the stored string. A null msgContent throws at getClass on the next
        // line.
        message.setContent(new Gson().toJson(msgContent));
        message.setContentType(msgContent.getClass().getSimpleName());
        message.setProgress(msgProgress);

        message.setOid(oid);
        // An empty operator name falls back to the ID, e.g. oid "op7" with an empty ona stores ona
        // "op7".
        if (TextUtils.isEmpty(ona)) {
            message.setOna(oid);
        } else {
            message.setOna(ona);
        }
        message.setVid(visitor);
        String visitorName = "";
        if (VisitorManager.getInstance().hasVisitor(visitor)) {
            visitorName = VisitorManager.getInstance().getVisitor(visitor).getVisitorName();
        }
        // The visitor name falls back to the raw visitor string, e.g. an unknown or unnamed
        // visitor "v42" gets vna "v42".
        if (TextUtils.isEmpty(visitorName)){
            message.setVna(visitor);
        } else {
            message.setVna(visitorName);
        }

        return message;
    }


    /**
     * File type comes from FileUtils.getFileType on the file name. Left messages get status 4 and
     * right ones 0, with progress 0 and chat type 0 in both branches.
     */
    public static Message buildFileMessage(boolean isLeft, String owner_id, String imtp,
                                           long timestamp, String localPath, String fileName, Long filesize,
                                           String msgId, String oid, String ona, String remoteUrl) {
        Message message;
        String id = "liv_" + System.currentTimeMillis() + fileName;
        FileResources fileResources = new FileResources();
        fileResources.setFileName(fileName);
        fileResources.setFileSize(0L);
        fileResources.setFileSize(filesize);

        int fileType = FileUtils.getFileType(fileName);
        fileResources.setFileType(fileType);
        // Type 7 wraps the resource as the thumbnail of an ImageMessage; any other type becomes a
        // FileMessage holding it. Both carry the remote URL.
        if (fileType == 7) {
            fileResources.setRemoteUrl(remoteUrl);
            ImageMessage imageMessage = new ImageMessage();
            imageMessage.setThumbnailResources(fileResources);
            imageMessage.setTp("813");

            if (isLeft) {
                message = buildMessage(true, owner_id, timestamp,
                        imageMessage, 0, 4, 0, msgId, oid, ona);
            } else {
                message = buildMessage(false, owner_id, timestamp,
                        imageMessage, 0, 0, 0, msgId, oid, ona);
            }

        } else {
            /* 普通文件 */
            fileResources.setRemoteUrl(remoteUrl);
            FileMessage fileMessage = new FileMessage();
            fileMessage.setFileResources(fileResources);
            if (isLeft) {

                message = buildMessage(true, owner_id, timestamp,
                        fileMessage, 0, 4, 0, msgId, oid, ona);
            } else {
                message = buildMessage(false, owner_id, timestamp,
                        fileMessage, 0, 0, 0, msgId, oid, ona);
            }
        }
        /* 保存到数据库 */
        DatabaseManager.getInstance().getMessageModule().assignMessageId(message);

        return message;
    }

    /**
     * Both "<br />" and "<br/>" become newlines, e.g. "a<br />b" becomes "a", newline, "b", while
     * a plain "<br>" is kept. EmojiManager then decodes the result using the visitor's imtp. Left
     * messages get status 6 and right ones 2, with progress 100.
     */
    public static Message buildTextMessage(boolean isLeft, String visitor,
                                           long timestamp, String text, String msgId, String oid, String ona) {
        TextMessage textMessage = new TextMessage();
        textMessage.setTp("813");

        String newText = text;
        newText = newText.replace("<br />", "\n");
        newText = newText.replace("<br/>", "\n");

        // text must be non-null, since it is used before these checks, and the visitor must
        // already be registered with VisitorManager, or a RuntimeException is thrown.
        if (visitor == null) {
            throw new RuntimeException("visitor is null");
        }
        VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(visitor);
        if (visitorInfo == null) {
            throw new RuntimeException("visitorInfo is null");
        }
        String imtp = visitorInfo.getImtp();
        String spanned = EmojiManager.getInstance().decodeText(newText, imtp);
        textMessage.setMessageContent(spanned);
        Message message = buildMessage(isLeft, visitor, timestamp,
                textMessage, 0, isLeft ? 6 : 2, 100, msgId, oid, ona);
        DatabaseManager.getInstance().getMessageModule().assignMessageId(message);
        return message;
    }

    /**
     * The tm attribute gives the timestamp and the first child node's value gives the text. A
     * missing child or empty text doesn't throw: the text becomes a fixed error string, and the
     * element is logged and reported through LogFacade.
     */
    public static Message buildSystemMessageFromElement(boolean isLeft, String owner_id, Element msg, int messageStatus, String mid, String oid, String ona){
        String strTime = msg.getAttribute("tm");
        String strMsg;
        Node childNode = msg.getFirstChild();
        if (childNode == null || TextUtils.isEmpty(strMsg = childNode.getNodeValue())) {
            strMsg = "Error system message.";
            LogFacade.log("MessageSwitchUtil", "msg=" + XmlUtils.elementToString(msg));
            Exception exception = new Exception("Error system message");
            LogFacade.postException(exception);
        }

        strMsg = HtmlUtils.decodeHtml(strMsg);
        // Each self-closing img tag is replaced by its src value, e.g. <img src="a.png" /> becomes
        // a.png; img tags not closed with "/>" are left as they are.
        strMsg = strMsg.replaceAll("<img.*?src=\"(.*?)\"\\s*/>", "$1");
        // An empty tm gives timestamp 0, and a non-numeric one throws NumberFormatException.
        long timestamp = TextUtils.isEmpty(strTime) ? 0 : Long.parseLong(strTime);
        Message message = buildSystemMessage(isLeft, owner_id, timestamp, strMsg, messageStatus, mid, oid, ona);
        DatabaseManager.getInstance().getMessageModule().assignMessageId(message);
        return message;
    }

    /**
     * Shares the break-to-newline step with buildTextMessage but decodes emoji with an empty imtp,
     * since no visitor is looked up here. Progress is 100 and status comes from the caller, which
     * also assigns the ID.
     */
    private static Message buildSystemMessage(boolean isLeft, String owner_id, long timestamp,
                                              String text, int messageStatus, String msgId, String oid, String ona) {
        SystemMessage systemMessage = new SystemMessage();
        text = text.replace("<br />", "\n");
        text = text.replace("<br/>", "\n");
        String spanned = EmojiManager.getInstance().decodeText(text, "");
        systemMessage.setMessageContent(spanned);
        Message message = buildMessage(isLeft, owner_id, timestamp,
                systemMessage, 0, messageStatus, 100, msgId, oid, ona);
        return message;
    }

    /**
     * Builds the Message without buildMessage. It stores getVisitorId() through
     * setVisitorIdContent, where buildMessage stores getId(), starts status and progress at 0, and
     * sets no oid, ona or vna. direction must be 0 or 1 and the visitor must be known, or it
     * throws.
     */
    public static Message buildVoiceMessage(final String cid, final String visitorId,
                                            final int direction, final String voiceUrlInXml,
                                            final long timestamp,
                                            final long voiceLength,
                                            String wordsOfVoice) {
        final VoiceMessage voiceMessage = new VoiceMessage();
        voiceMessage.setSource(BaseMessageContent.Source.REMOTE);
        voiceMessage.setTp("8028");
        voiceMessage.setVoiceTime(voiceLength);
        voiceMessage.setRecognition(wordsOfVoice);
        FileResources fileResources = new FileResources();
        fileResources.setFileType(8);
        String realUrl;
        // fromHtml turns entities in the URL back into characters, e.g. "&amp;" becomes "&". The
        // two-argument overload only exists from API 24 (N).
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            realUrl = Html.fromHtml(voiceUrlInXml, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            realUrl = Html.fromHtml(voiceUrlInXml).toString();
        }
        fileResources.setRemoteUrl(realUrl);
        voiceMessage.setFileResources(fileResources);
        final Message message = new Message();
        message.setMsgId(cid);
        Account account = ChatData.getInstance().getAccount();
        message.setAccountId(account.getId());
        message.setCreateTime(timestamp);
        if (direction != 1 && direction != 0) {
            throw new IllegalArgumentException("direction error,direction=" + direction);
        }
        message.setDirection(direction);
        message.setChatType(0);
        VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(visitorId);
        // The visitor state is logged before throwing, so the failure report shows what
        // VisitorManager held at that moment.
        if (visitorInfo == null) {
            VisitorManager.getInstance().logState();
            throw new RuntimeException("visitorInfo is null.visitorId=" + visitorId);
        }
        message.setAccountId(account.getId());
        message.setVisitorIdContent(visitorInfo.getVisitorId());
        message.setMessageStatus(0);
        message.setMessageContent(voiceMessage);

        message.setContent(new Gson().toJson(voiceMessage));
        message.setContentType(voiceMessage.getClass().getSimpleName());
        message.setProgress(0);
        DatabaseManager.getInstance().getMessageModule().assignMessageId(message);

        // 构建消息的时候自动下载语音资源
        MessageDownloader messageDownloader = new MessageDownloader();
        // The download starts only after the ID is assigned. Success and failure are handled
        // alike, so the UI is told to refresh whether or not the file arrived, and progress is
        // ignored. message and visitorId are final because the callback captures them.
        messageDownloader.downloadMessageResource(message, new MessageDownloader.DownloadCallback() {
            @Override
            public void onSuccess(String localPath) {
                // 下载成功了，通知ui更新
                NewMessage newMessage = new NewMessage("3044", message, visitorId);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
                // The flag is set after the listener call returns and before the RxBus post, so
                // the listener is called with it unset and RxBus subscribers receive it set.
                newMessage.setUpdateMessage(true);
                RxBus.getInstance().post(newMessage);
            }

            @Override
            public void onFailure() {
                // 下载失败了 通知ui更新
                NewMessage newMessage = new NewMessage("3044", message, visitorId);
                ChatData.NewMessageListener newMessageListener = ChatData.getInstance().getNewMessageListener();
                if (newMessageListener != null) {
                    newMessageListener.onNewMessage(newMessage);
                }
                newMessage.setUpdateMessage(true);
                RxBus.getInstance().post(newMessage);
            }

            @Override
            public void onProgress(int progress) {

            }
        });

        return message;
    }


    /**
     * Applies the same direction and visitor checks as buildVoiceMessage but holds two remote
     * resources: the video (file type 9) and a preview (file type 7). It writes the timestamp as
     * received time rather than creation time, uses setReceivedStatus instead of setMessageStatus,
     * and starts no download.
     */
    public static Message buildVideoMessage(final String cid, final String visitorId,
                                            final int direction, final String previewUrl,
                                            final String fileUrl,
                                            final long timestamp) {
        final VideoMessage videoMessage = new VideoMessage();
        videoMessage.setTp("8029");
        // Negative timestamps are stored as 0 in the content only, e.g. -5 gives content 0 while
        // the received time below keeps -5.
        videoMessage.setTimestamp(timestamp > 0? timestamp : 0);
        final FileResources videoFile = new FileResources();
        final FileResources previewImgFile = new FileResources();

        videoFile.setRemoteUrl(fileUrl);
        videoFile.setFileType(9);
        previewImgFile.setRemoteUrl(previewUrl);
        previewImgFile.setFileType(7);

        videoMessage.setThumbImageFileMessage(previewImgFile);
        videoMessage.setVideoFileMessage(videoFile);

        final Message message = new Message();
        message.setMsgId(cid);
        Account account = ChatData.getInstance().getAccount();
        message.setAccountId(account.getId());
        message.setReceivedTime(timestamp);
        if (direction != 1 && direction != 0) {
            throw new IllegalArgumentException("direction error,direction=" + direction);
        }
        message.setDirection(direction);
        message.setChatType(0);
        VisitorInfo visitorInfo = VisitorManager.getInstance().getVisitor(visitorId);
        if (visitorInfo == null) {
            VisitorManager.getInstance().logState();
            throw new RuntimeException("visitorInfo is null.visitorId=" + visitorId);
        }
        message.setAccountId(account.getId());
        message.setVisitorIdContent(visitorInfo.getVisitorId());
        message.setReceivedStatus(0);
        message.setMessageContent(videoMessage);

        message.setContent(new Gson().toJson(videoMessage));
        message.setContentType(videoMessage.getClass().getSimpleName());
        message.setProgress(0);
        DatabaseManager.getInstance().getMessageModule().assignMessageId(message);
        return message;
    }
}
