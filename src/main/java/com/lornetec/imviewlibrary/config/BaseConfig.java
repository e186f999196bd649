/*
 * Abstract configuration that the adapter and holders call back into. Subclasses supply the
 * item-type table through createConfig and implement the click, resend, download, image-loading
 * and emoticon hooks that holders trigger. It also keeps a Context, the rich-text listener list
 * given at construction, and a lazily created BindingViewListener that supplies the visitor name
 * shown on received messages.
 */
package com.lornetec.imviewlibrary.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.util.RichTextListener;

import java.util.ArrayList;

/**
 * Package:com.lornetec.imviewlibrary.config
 *
 * ClassName:BaseConfig
 * <p>
 * Description:不同消息之间的配置，需要使用者进行客制化配置
 */

public abstract class BaseConfig {

    public Context context;
    /**
     * Package-private; getRichTextListeners returns this same list instance.
     */
    ArrayList<RichTextListener> richTextListeners;

    /**
     * Null until the first getBindingViewListener call or an explicit set.
     */
    BindingViewListener bindingViewListener;

    /**
     * Supplies the name shown on received rows; the received file and image holders write it into
     * name_tv.
     */
    public interface BindingViewListener {
        String getVisitorName();
    }

    /**
     * Called once by IMAdapter's constructor; keys are item types, and an entry whose holder is
     * null makes the adapter throw when binding, recycling or destroying.
     */
    @NonNull
    public abstract SparseArray<Resources> createConfig();

    /**
     * 视频消息点击
     */
    public abstract void onRemoteVideoMessageClick(String tunnelName, String sid);

    public abstract void onVoiceMessageClick(long messageId);

    /**
     * 图片消息点击
     *
     * @param path 根据path也可以获取url，可以决定应该显示path或着url
     */
    public abstract void onImageMessageClick(String path);

    /**
     * 文本消息重发
     *
     * @param position messageId对应的消息数据源的position
     */
    public abstract void reSendTextMessage(int position);

    /**
     * 图片消息重发
     *
     * @param position messageId对应的消息数据源的position
     */
    public abstract void reSendImageMessage(int position);

    /**
     * 语音消息重发
     */
    public abstract void reSendVoiceMessage(int position);

    public abstract void reDownloadVoiceMessage(int position);

    /**
     * 加载图片
     */
    public abstract void loadDisplayFile(ImageView imageView, String path);


    /**
     * needSize asks the loader to report dimensions through ImageLoadListener.onImageSize;
     * DefaultReceiveImageHolder passes true only when the message lacks a positive width and
     * height.
     */
    public abstract void loadDisplayFileByUrl(ImageView imageView, String url, boolean needSize, ImageLoadListener imageLoadListener);

    /**
     * onImageSize has an empty default and may be skipped; onLoadFailed and onResourceReady must
     * be implemented and drive the progress and resend views.
     */
    public abstract static class ImageLoadListener {
        public void onImageSize(int with, int height) {

        }

        public abstract void onLoadFailed();

        public abstract void onResourceReady();
    }

    public abstract Drawable errorVideoThumbnail(String path);


    /**
     * 内容中Emoji表情的处理
     */
    public abstract SpannableString content2EmoticonContentListener(String content);

    /**
     * 播放GIF表情
     *
     * @param contentView 消息的TextView
     */
    public abstract void playGifEmoticon(TextView contentView);

    /**
     * 停止播放GIF表情
     */
    public abstract void stopGifEmoticon(TextView contentView);

    /**
     * Receives the whole file message; both file holders call it from the download icon.
     */
    public abstract void downFile(DefaultFileMessage message);

    /**
     * Holders reach this only when the status is 2 for received files or 6 for sent ones.
     */
    public abstract void onFileMessageClick(String path);

    public BaseConfig(Context context, ArrayList<RichTextListener> richTextListeners) {
        this.context = context;
        this.richTextListeners = richTextListeners;
    }


    /**
     * Delegates to DisplayUtils and does not use the stored context.
     */
    public int getScreenWidth() {
        return DisplayUtils.getScreenWidth();
    }

    public ArrayList<RichTextListener> getRichTextListeners() {
        return richTextListeners;
    }


    /**
     * Never returns null: a missing listener, or one set to null, is replaced by a default that
     * returns an empty name.
     */
    public BindingViewListener getBindingViewListener() {
        if (bindingViewListener == null) {
            bindingViewListener = new BindingViewListener() {
                @Override
                public String getVisitorName() {
                    return "";
                }
            };
        }

        return bindingViewListener;
    }

    public void setBindingViewListener(BindingViewListener bindingViewListener) {
        this.bindingViewListener = bindingViewListener;
    }
}
