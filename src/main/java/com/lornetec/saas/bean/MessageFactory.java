package com.lornetec.saas.bean;

import android.text.SpannableString;
import android.text.TextUtils;

import com.lornetec.base.display.BitmapUtils;
import com.lornetec.imviewlibrary.config.BaseDefaultConfig;
import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.DefaultSystemMessage;
import com.lornetec.imviewlibrary.message.DefaultTextMessage;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Message;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.show.BaseMessageContent;
import com.lornetec.saas.bean.message.show.FileMessage;
import com.lornetec.saas.bean.message.show.FileResources;
import com.lornetec.saas.bean.message.show.ImageMessage;
import com.lornetec.saas.bean.message.show.LinkMessage;
import com.lornetec.saas.bean.message.show.SystemMessage;
import com.lornetec.saas.bean.message.show.TextMessage;
import com.lornetec.saas.bean.message.show.VideoMessage;
import com.lornetec.saas.bean.message.show.VoiceMessage;
import com.lornetec.saas.mudole.EmojiManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Builds the chat screen's messages: the stored Message rows of what the operator sends (and of the
 * local system notices), and the list models the message list shows for a stored Message.
 * HistoryMessageFactory builds the rows of what arrives from the server.
 */
public class MessageFactory {
    /**
     * A text that is one whole http(s) address, as the FAQ link tab puts it into the input.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile(
            "(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]", Pattern.CASE_INSENSITIVE);

    /**
     * A text that is only a link goes out as a LinkMessage (cmd 306) to a visitor without an IM
     * type; IM visitors take no links, so for them, as for any other text, it is a TextMessage.
     */
    public static Message getTextMessage(String text, VisitorInfo visitorInfo) {
        BaseMessageContent content;
        if (visitorInfo != null && TextUtils.isEmpty(visitorInfo.getImtp()) && LINK_PATTERN.matcher(text).matches()) {
            LinkMessage linkMessage = new LinkMessage();
            linkMessage.setLinkUrl(text);
            content = linkMessage;
        } else {
            TextMessage textMessage = new TextMessage();
            textMessage.setMessageContent(text);
            content = textMessage;
        }
        Message message = createSendMessage(content);
        fillVisitor(message, visitorInfo);
        return message;
    }

    /**
     * The image file is the thumbnail resource that MessageSender uploads; its size is read for
     * the bubble.
     */
    public static Message getImageMessage(File file) {
        ImageMessage imageMessage = new ImageMessage();
        imageMessage.setThumbnailResources(createFileResources(file, FileResources.FILE_TYPE_IMAGE));
        BitmapUtils.ImageSize imageSize = BitmapUtils.getImageSize(file);
        if (imageSize != null) {
            imageMessage.setThumbnailWidth(imageSize.getWidth());
            imageMessage.setThumbnailHeight(imageSize.getHeight());
        }
        return createSendMessage(imageMessage);
    }

    /**
     * duration is the recorded length in seconds.
     */
    public static Message getVoiceMessage(File file, int duration) {
        VoiceMessage voiceMessage = new VoiceMessage();
        voiceMessage.setVoiceTime((long) duration);
        voiceMessage.setRead(true);
        voiceMessage.setFileResources(createFileResources(file, FileResources.FILE_TYPE_VOICE));
        return createSendMessage(voiceMessage);
    }

    /**
     * The evaluation invitation: a system message with code 1, the only system message
     * MessageSender sends.
     */
    public static Message getEvaluateMessage(String evaluate) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setMessageContent(evaluate);
        systemMessage.setCode(SystemMessage.MESSAGE_RESULT_EVALUATION);
        return createSendMessage(systemMessage);
    }

    /**
     * A local notice in the chat (chat start, history separator). It is never sent, so it is
     * stored as already received, with progress 100.
     */
    public static Message getSystemMessage(VisitorInfo visitorInfo, String text) {
        SystemMessage systemMessage = new SystemMessage();
        systemMessage.setMessageContent(text);
        Message message = createSendMessage(systemMessage);
        message.setDirection(Message.DIRECTION_LEFT);
        message.setMessageStatus(Message.RECEIVED_STATUS_SUCCESS);
        message.setProgress(100);
        fillVisitor(message, visitorInfo);
        return message;
    }

    /**
     * An empty list model of the class that shows the message's content, or null for content the
     * list cannot show. changeUIMessageForMessage fills it.
     */
    public static IMessage getUIMessage(Message message) {
        BaseMessageContent content = message == null ? null : message.getMessageContent();
        if (content instanceof TextMessage || content instanceof LinkMessage) {
            return new DefaultTextMessage();
        } else if (content instanceof ImageMessage) {
            return new DefaultImageMessage();
        } else if (content instanceof VoiceMessage) {
            return new DefaultVoiceMessage();
        } else if (content instanceof FileMessage) {
            return new DefaultFileMessage();
        } else if (content instanceof SystemMessage) {
            return new DefaultSystemMessage();
        } else if (content instanceof VideoMessage) {
            return new DefaultVideoMessage();
        }
        return null;
    }

    /**
     * Copies the stored message into the list model: id, time, status, names, source and the
     * content, with the item type that picks the bubble (direction 0 is the operators' side,
     * direction 1 the visitor's). Returns the same model, or null when either is null, the
     * content is missing, or the model is not of the class getUIMessage gives for the content.
     */
    public static IMessage changeUIMessageForMessage(Message message, IMessage uiMessage, VisitorInfo visitorInfo) {
        if (message == null || uiMessage == null) {
            return null;
        }
        BaseMessageContent content = message.getMessageContent();
        if (content == null) {
            return null;
        }
        boolean send = message.getDirection() != Message.DIRECTION_LEFT;
        String imtp = visitorInfo == null ? "" : visitorInfo.getImtp();
        if ((content instanceof TextMessage || content instanceof LinkMessage) && uiMessage instanceof DefaultTextMessage) {
            String text = content instanceof TextMessage ? ((TextMessage) content).getMessageContent() : ((LinkMessage) content).getLinkUrl();
            DefaultTextMessage textMessage = (DefaultTextMessage) uiMessage;
            textMessage.setMessageContent(EmojiManager.getInstance().toSpannable(true, text, imtp));
            textMessage.setMessageType(send ? BaseDefaultConfig.ITEM_SEND_TEXT : BaseDefaultConfig.ITEM_RECEIVE_TEXT);
        } else if (content instanceof ImageMessage && uiMessage instanceof DefaultImageMessage) {
            ImageMessage imageMessage = (ImageMessage) content;
            DefaultImageMessage defaultImageMessage = (DefaultImageMessage) uiMessage;
            FileResources resources = imageMessage.getThumbnailResources();
            if (resources != null) {
                defaultImageMessage.setUrl(resources.getRemoteUrl());
                defaultImageMessage.setPath(resources.getLocalPath());
            }
            defaultImageMessage.setWith(imageMessage.getThumbnailWidth());
            defaultImageMessage.setHeight(imageMessage.getThumbnailHeight());
            defaultImageMessage.setMessageType(send ? BaseDefaultConfig.ITEM_SEND_IMAGE : BaseDefaultConfig.ITEM_RECEIVE_IMAGE);
        } else if (content instanceof VoiceMessage && uiMessage instanceof DefaultVoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) content;
            DefaultVoiceMessage defaultVoiceMessage = (DefaultVoiceMessage) uiMessage;
            FileResources resources = voiceMessage.getFileResources();
            if (resources != null) {
                defaultVoiceMessage.setUrl(resources.getRemoteUrl());
                defaultVoiceMessage.setPath(resources.getLocalPath());
            }
            defaultVoiceMessage.setTime(voiceMessage.getVoiceTime() == null ? 0 : voiceMessage.getVoiceTime());
            defaultVoiceMessage.setRead(voiceMessage.isRead());
            defaultVoiceMessage.setMessageType(send ? BaseDefaultConfig.ITEM_SEND_VOICE : BaseDefaultConfig.ITEM_RECEIVE_VOICE);
        } else if (content instanceof FileMessage && uiMessage instanceof DefaultFileMessage) {
            DefaultFileMessage fileMessage = (DefaultFileMessage) uiMessage;
            FileResources resources = ((FileMessage) content).getFileResources();
            if (resources != null) {
                fileMessage.setUrl(resources.getRemoteUrl());
                fileMessage.setPath(resources.getLocalPath());
                fileMessage.setName(resources.getFileName());
                // The size is never shown as zero or below: unknown or empty files show 1.
                Long fileSize = resources.getFileSize();
                fileMessage.setSize(fileSize == null || fileSize < 1 ? 1L : fileSize);
                fileMessage.setFileType(resources.getFileType());
            }
            fileMessage.setProgress(message.getProgress());
            fileMessage.setMessageType(send ? BaseDefaultConfig.ITEM_SEND_FILE : BaseDefaultConfig.ITEM_RECEIVE_FILE);
        } else if (content instanceof SystemMessage && uiMessage instanceof DefaultSystemMessage) {
            String text = ((SystemMessage) content).getMessageContent();
            DefaultSystemMessage systemMessage = (DefaultSystemMessage) uiMessage;
            systemMessage.setMessageContent(new SpannableString(text == null ? "" : text));
            systemMessage.setMessageType(BaseDefaultConfig.ITEM_SYSTEM);
        } else if (content instanceof VideoMessage && uiMessage instanceof DefaultVideoMessage) {
            VideoMessage videoMessage = (VideoMessage) content;
            DefaultVideoMessage defaultVideoMessage = (DefaultVideoMessage) uiMessage;
            FileResources thumbnail = videoMessage.getThumbImageFileMessage();
            if (thumbnail != null) {
                defaultVideoMessage.setThumbnailUrl(thumbnail.getRemoteUrl());
                defaultVideoMessage.setThumbnailLocalPath(thumbnail.getLocalPath());
            }
            if (videoMessage.getVideoFileMessage() != null) {
                defaultVideoMessage.setVideoUrl(videoMessage.getVideoFileMessage().getRemoteUrl());
                defaultVideoMessage.setPath(videoMessage.getVideoFileMessage().getLocalPath());
            }
            defaultVideoMessage.setItemType(send ? BaseDefaultConfig.ITEM_VIDEO_RIGHT : BaseDefaultConfig.ITEM_VIDEO_LEFT);
        } else {
            return null;
        }

        Long id = message.getId();
        uiMessage.setId(id == null ? 0 : id);
        uiMessage.setMessageStatus(message.getMessageStatus());
        // Video rows from the server carry their time as the received time only.
        uiMessage.setCreateTime(message.getCreateTime() > 0 ? message.getCreateTime() : message.getReceivedTime());
        uiMessage.setMsgId(message.getMsgId());
        uiMessage.setOid(message.getOid());
        uiMessage.setOna(message.getOna());
        uiMessage.setVna(message.getVna());
        uiMessage.setSource(content.getSource() == BaseMessageContent.Source.REMOTE ? IMessage.Source.REMOTE : IMessage.Source.LOCAL);
        return uiMessage;
    }

    /**
     * An outgoing row with direction 0 and status 4, stamped now. MessageSender stamps the
     * account, the visitor, the time and the status again when it sends.
     */
    private static Message createSendMessage(BaseMessageContent content) {
        content.setSource(BaseMessageContent.Source.LOCAL);
        Message message = new Message();
        Account account = ChatData.getInstance().getAccount();
        if (account != null) {
            message.setAccountId(account.getId());
        }
        message.setChatType(Message.CHAT_TYPE_VISITOR);
        message.setDirection(Message.DIRECTION_RIGHT);
        message.setMessageStatus(Message.SEND_STATUS_READY);
        message.setCreateTime(System.currentTimeMillis());
        message.setProgress(0);
        message.setMessageContent(content);
        message.setContent(new Gson().toJson(content));
        message.setContentType(content.getClass().getSimpleName());
        return message;
    }

    /**
     * The visitor's ids and display name; the name falls back to the visitor id.
     */
    private static void fillVisitor(Message message, VisitorInfo visitorInfo) {
        if (visitorInfo == null) {
            return;
        }
        message.setVisitorId(visitorInfo.getId());
        message.setVisitorIdContent(visitorInfo.getVisitorId());
        message.setVid(visitorInfo.getVisitorId());
        String visitorName = visitorInfo.getVisitorName();
        message.setVna(TextUtils.isEmpty(visitorName) ? visitorInfo.getVisitorId() : visitorName);
    }

    private static FileResources createFileResources(File file, int fileType) {
        FileResources fileResources = new FileResources();
        fileResources.setFileName(file.getName());
        fileResources.setLocalPath(file.getAbsolutePath());
        fileResources.setFileSize(file.length());
        fileResources.setLastModifyTime(file.lastModified());
        fileResources.setFileType(fileType);
        return fileResources;
    }
}
