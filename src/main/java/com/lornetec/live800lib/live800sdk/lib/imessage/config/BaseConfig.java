/*
 * Holds the chat screen's shared settings: bubble color, bubble and error drawables, and the
 * evaluation and link-click listeners, all fixed at construction and read through getters.
 * Subclasses supply the actions a message row may need, such as loading images, resending text,
 * image, voice or video messages, playing video, opening files or pages, and building spannable
 * text. getItemConfigs maps each item type to a layout and binder. ConfigAdapter reads that map
 * once in its constructor and hands this config to every bind call.
 */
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
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;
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
     * Public, so anything holding the config can reach it; getScreenWidth passes it to ViewUtils.
     */
    public Context context;
    private String bubbleColor;
    private Drawable avatarDrawable;
    private Drawable sendBubble;
    private Drawable receiveBubble;
    private Drawable errorIcon;
    private EvaluationListener evaluationListener;
    private LinkClickListener linkClickListener;

    /**
     * Stores every argument as given, without checks, so a null drawable or listener reaches
     * whoever calls the matching getter.
     */
    public BaseConfig(Context context, String bubbleColor, Drawable avatarDrawable, Drawable sendBubble,
                       Drawable receiveBubble, Drawable errorIcon, EvaluationListener evaluationListener, LinkClickListener linkClickListener) {
        this.context = context;
        this.bubbleColor = bubbleColor;
        this.avatarDrawable = avatarDrawable;
        this.sendBubble = sendBubble;
        this.receiveBubble = receiveBubble;
        this.errorIcon = errorIcon;
        this.evaluationListener = evaluationListener;
        this.linkClickListener = linkClickListener;
    }

    /**
     * Asks ViewUtils on every call, so the result follows the current context; MessageConfig
     * overrides this with a value fixed at construction.
     */
    public int getScreenWidth() {
        return ViewUtils.getScreenWidth(context);
    }

    public abstract void sendRoutingInfo(RoutingInfo routingInfo);

    /**
     * Keys are item types as returned by ChatMessage.getItemType, and values give the layout and
     * binder for each; ConfigAdapter throws if the array is empty.
     */
    @NonNull
    public abstract SparseArray<ItemConfig> getItemConfigs();

    public abstract void loadImage(ImageView img, String url, @DrawableRes int defRes);

    public abstract void resendVideoMessage(long messageId, String videoPath, String thumbnailPath, String duration, int width, int height, VideoMessage videoMessage);

    public abstract void refreshItem(FileMessage fileContent);

    public abstract void playVideo(String path, int width, int height);

    public abstract void openTitledWebPage(String path, String title);

    public abstract void showImage(String imageUrl);

    public abstract void openWebPage(String path);

    public abstract void openProductPage();

    public abstract SpannableString buildSpannable(String message);

    public String getBubbleColor() {
        return bubbleColor;
    }

    public abstract void resendVoiceMessage(long messageId, String filePath, long duration, AudioMessage audioMessage);

    public Drawable getSendBubble() {
        return sendBubble;
    }

    public Drawable getReceiveBubble() {
        return receiveBubble;
    }

    public Drawable getErrorIcon() {
        return errorIcon;
    }

    public EvaluationListener getEvaluationListener() {
        return evaluationListener;
    }

    public LinkClickListener getLinkClickListener() {
        return linkClickListener;
    }

    public abstract void sendText(String text);

    public abstract void resendImageMessage(long messageId, String filePath, ImageMessage imageMessage);

    public abstract void resendTextMessage(long messageId, String text, TextMessage textMessage);

    public abstract void openFile(String filePath);

    public abstract void closePanels();
}
