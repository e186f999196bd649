package com.lornetec.live800lib.live800sdk.lib.imessage.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.util.SparseArray;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.EvaluationListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.EvaluationStatusListenerA;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.FileMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.VideoMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.linkify.LinkClickListener;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;

/**
 * Description : 聊天配置
 */
public abstract class BaseConfig {

    /**
     * One instance is shared by every ItemConfig and passed to each binder on bind. This field is
     * public and not final, and getScreenWidth reads it on every call.
     */
    public Context context;
    private String name;
    private Drawable avatarDrawable;
    private Drawable sendBubble;
    private Drawable receiveBubble;
    private Drawable errorIcon;
    private EvaluationListener emojiSet;
    private LinkClickListener theme;

    /**
     * Stores each argument as given with no null checks, so every getter may return null.
     */
    public BaseConfig(Context context, String name, Drawable avatarDrawable, Drawable sendBubble,
                       Drawable receiveBubble, Drawable errorIcon, EvaluationListener emojiSet, LinkClickListener theme) {
        this.context = context;
        this.name = name;
        this.avatarDrawable = avatarDrawable;
        this.sendBubble = sendBubble;
        this.receiveBubble = receiveBubble;
        this.errorIcon = errorIcon;
        this.emojiSet = emojiSet;
        this.theme = theme;
    }

    /**
     * Measured from context on every call. MessageConfig overrides this with a value captured
     * once.
     */
    public int getScreenWidth() {
        return ViewUtils.getScreenWidth(context);
    }

    public abstract void sendRoutingInfo(RoutingInfo routingInfo);

    /**
     * Must not return null and must hold at least one entry. ConfigAdapter reads it once in its
     * constructor, throws on an empty array and registers each key as an item type.
     */
    @NonNull
    public abstract SparseArray<ItemConfig> getItemConfigs();

    public abstract void loadImage(ImageView img, String url, @DrawableRes int defRes);

    public abstract void addVideoMessage(long videoId, String url, String url1, String name, int width, int height, VideoMessage videoMessage);

    public abstract void refreshItem(FileMessage fileContent);

    public abstract void updateProgress(String id, int percent, int length);

    public abstract void updateFileState(String id, String progress);

    public abstract void showTip(String tip);

    public abstract void showNotice(String tip);

    public abstract void release();

    public abstract SpannableString buildSpannable(String message);

    public String getName() {
        return name;
    }

    public abstract void addMessage(long msgId, String senderName, long senderId, AudioMessage audioMessage);

    public Drawable getSendBubble() {
        return sendBubble;
    }

    public Drawable getReceiveBubble() {
        return receiveBubble;
    }

    public Drawable getErrorIcon() {
        return errorIcon;
    }

    public EvaluationListener getEmojiSet() {
        return emojiSet;
    }

    public LinkClickListener getTheme() {
        return theme;
    }

    public abstract void setStatus(String message);

    public abstract void addTextMessage(long msgId, String senderName, ImageMessage imageMessage);

    public abstract void addImageMessage(long msgId, String senderName, EvaluationStatusListenerA evaluationStatusListenerA);

    public abstract void removeMessage(String clientId);

    public abstract void clearMessages();
}
