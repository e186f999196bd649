/*
 * Static builders for the message objects the list tests feed to IMAdapter. Each one fills only
 * the fields its row reads: type, content or media, status, and whether the current operator sent
 * it. Content is wrapped in a SpannableString because the message setters take spans.
 */
package com.lornetec.imviewlibrary;

import android.text.SpannableString;

import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.DefaultLinkMessage;
import com.lornetec.imviewlibrary.message.DefaultSystemMessage;
import com.lornetec.imviewlibrary.message.DefaultTextMessage;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage;
import com.lornetec.imviewlibrary.message.DefaultVoiceMessage;
import com.lornetec.imviewlibrary.message.IMessage;

/**
 * Builds the messages the tests put in the list, the way a chat screen fills them.
 */
public class Messages {

    /**
     * type picks the row kind. mine sets the operator-for-me flag that decides between the own
     * label and the visitor's name on the row.
     */
    public static DefaultTextMessage text(int type, String content, int status, boolean mine) {
        DefaultTextMessage message = new DefaultTextMessage();
        message.setMessageType(type);
        message.setMessageContent(new SpannableString(content));
        message.setMessageStatus(status);
        message.setOperatorForMe(mine);
        return message;
    }

    /**
     * Links always get message type 7 and are always marked as sent by the current operator.
     */
    public static DefaultLinkMessage link(String content, int status) {
        DefaultLinkMessage message = new DefaultLinkMessage();
        message.setMessageType(7);
        message.setMessageContent(new SpannableString(content));
        message.setMessageStatus(status);
        message.setOperatorForMe(true);
        return message;
    }

    /**
     * Either url or path may be null: sent images use a path and remote ones a URL, and the row
     * picks its loader from which one is set.
     */
    public static DefaultImageMessage image(int type, String url, String path, int status) {
        DefaultImageMessage message = new DefaultImageMessage();
        message.setMessageType(type);
        message.setUrl(url);
        message.setPath(path);
        message.setMessageStatus(status);
        message.setOperatorForMe(true);
        return message;
    }

    /**
     * id is what the voice click callback reports (for example "voice 9"), and seconds becomes the
     * duration label, so 65 shows as "01:05".
     */
    public static DefaultVoiceMessage voice(int type, long id, String path, long seconds, int status) {
        DefaultVoiceMessage message = new DefaultVoiceMessage();
        message.setMessageType(type);
        message.setId(id);
        message.setPath(path);
        message.setTime(seconds);
        message.setMessageStatus(status);
        message.setOperatorForMe(true);
        return message;
    }

    /**
     * System messages get type 5 and no status or sender flag. A createTime of 0 is what the tests
     * use for a row whose time stays hidden.
     */
    public static DefaultSystemMessage system(String content, long createTime) {
        DefaultSystemMessage message = new DefaultSystemMessage();
        message.setMessageType(5);
        message.setMessageContent(new SpannableString(content));
        message.setCreateTime(createTime);
        return message;
    }

    /**
     * The path is derived from the name, so "a.txt" gets "/files/a.txt", which is what the
     * open-file callback then reports. fileType picks the row's icon.
     */
    public static DefaultFileMessage file(int type, String name, long size, int fileType, int status) {
        DefaultFileMessage message = new DefaultFileMessage();
        message.setMessageType(type);
        message.setName(name);
        message.setSize(size);
        message.setFileType(fileType);
        message.setPath("/files/" + name);
        message.setMessageStatus(status);
        message.setOperatorForMe(true);
        return message;
    }

    /**
     * Video sets the item type rather than the message type, and leaves status and sender unset.
     */
    public static DefaultVideoMessage video(int type, String thumbnailUrl, String videoUrl) {
        DefaultVideoMessage message = new DefaultVideoMessage();
        message.setItemType(type);
        message.setThumbnailUrl(thumbnailUrl);
        message.setVideoUrl(videoUrl);
        return message;
    }

}
