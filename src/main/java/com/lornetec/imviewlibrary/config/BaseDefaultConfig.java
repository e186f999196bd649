/*
 * Default BaseConfig that fills the type table with the library's stock layouts and holders for
 * text, image, voice, system, file, link and video messages, and leaves the behaviour callbacks
 * abstract. The ITEM_* constants are the keys a message's item type is matched against to pick its
 * entry. The *_NEW values 8 to 13 are declared but have no entry in createConfig and are not
 * listed in MessageType.
 */
package com.lornetec.imviewlibrary.config;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.holder.DefaultFileMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultFileSendMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultReceiveImageHolder;
import com.lornetec.imviewlibrary.holder.DefaultReceiveTextMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultReceiveVoiceHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendImageHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendLinkMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendTextMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendVoiceHolder;
import com.lornetec.imviewlibrary.holder.DefaultSystemMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultVideoLeftHolder;
import com.lornetec.imviewlibrary.holder.DefaultVideoRightHolder;
import com.lornetec.imviewlibrary.util.RichTextListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Package:com.lornetec.imviewlibrary.config
 *
 * ClassName:BaseDefaultConfig
 * <p>
 * Description:IMAdapter的消息配置类。
 */

public abstract class BaseDefaultConfig extends BaseConfig {

    /**
     * Only forwards to BaseConfig; concrete subclasses still implement every abstract callback.
     */
    public BaseDefaultConfig(Context context, ArrayList<RichTextListener> richTextListeners) {
        super(context, richTextListeners);
    }

    /**
     * 文本消息：发送
     */
    public static final int ITEM_SEND_TEXT = 0;
    /**
     * 文本消息：接收
     */
    public static final int ITEM_RECEIVE_TEXT = 1;
    /**
     * 图片消息：发送
     */
    public static final int ITEM_SEND_IMAGE = 2;
    /**
     * 图片消息：接收
     */
    public static final int ITEM_RECEIVE_IMAGE = 3;
    /**
     * 语音消息：接收
     */
    public static final int ITEM_RECEIVE_VOICE = 4;
    /**
     * 语音消息：发送
     */
    public static final int ITEM_SEND_VOICE = 14;

    /**
     * 系统消息
     */
    public static final int ITEM_SYSTEM = 5;

    /**
     * 文件消息
     */
    public static final int ITEM_RECEIVE_FILE = 6;

    /**
     * 文件消息
     */
    public static final int ITEM_SEND_FILE = 15;

    /**
     * 链接
     */
    public static final int ITEM_SEND_LINK = 7;

    /**
     * 文本消息：发送
     */
    public static final int ITEM_SEND_TEXT_NEW = 8;

    /**
     * 文本消息：接收
     */
    public static final int ITEM_RECEIVE_TEXT_NEW = 9;

    /**
     * 图片消息：发送
     */
    public static final int ITEM_SEND_IMAGE_NEW = 10;

    /**
     * 图片消息：接收
     */
    public static final int ITEM_RECEIVE_IMAGE_NEW = 11;

    /**
     * 接收的文字加图片
     */
    public static final int ITEM_RECEIVE_TEXT_IMAGE_NEW = 12;

    /**
     * 接收的文 + 多图
     */
    public static final int ITEM_RECEIVE_TEXT_MORE_IMAGE_NEW = 13;

    /**
     * 视频消息：左
     */
    public static final int ITEM_VIDEO_LEFT = 16;

    /**
     * 视频消息：右
     */
    public static final int ITEM_VIDEO_RIGHT = 17;

    /**
     * Source-retention lint annotation listing exactly the twelve types that createConfig
     * registers.
     */
    @IntDef({ITEM_SEND_TEXT, ITEM_RECEIVE_TEXT, ITEM_SEND_IMAGE, ITEM_RECEIVE_IMAGE,
            ITEM_RECEIVE_VOICE, ITEM_SEND_VOICE, ITEM_SYSTEM, ITEM_RECEIVE_FILE, ITEM_SEND_FILE, ITEM_SEND_LINK,
            ITEM_VIDEO_LEFT, ITEM_VIDEO_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    /**
     * Capacity 16 is only an initial size and the SparseArray grows as needed. The array is kept
     * on the instance, so repeated createConfig calls overwrite the same keys.
     */
    private final SparseArray<Resources> itemArray = new SparseArray<>(16);

    @NonNull
    @Override
    public SparseArray<Resources> createConfig() {
        // Each call builds new holder instances and puts them into this same itemArray, so every
        // adapter built from this config shares one array and sees the latest holders.
        itemArray.put(ITEM_SEND_TEXT, new Resources<>(R.layout.item_text_send_message_type, new DefaultSendTextMessageHolder()));
        itemArray.put(ITEM_RECEIVE_TEXT, new Resources<>(R.layout.item_text_reivce_message_type, new DefaultReceiveTextMessageHolder()));
        itemArray.put(ITEM_SEND_IMAGE, new Resources<>(R.layout.item_image_send_message_type, new DefaultSendImageHolder()));
        itemArray.put(ITEM_RECEIVE_IMAGE, new Resources<>(R.layout.item_image_recivce_message_type, new DefaultReceiveImageHolder()));
        itemArray.put(ITEM_RECEIVE_VOICE, new Resources<>(R.layout.item_voice_recivce_message_type, new DefaultReceiveVoiceHolder()));
        // Send voice uses key 14, not 5. SparseArray orders entries by key, so the adapter's
        // registration loop runs in key order, not in insertion order.
        itemArray.put(ITEM_SEND_VOICE, new Resources<>(R.layout.item_voice_send_message_type, new DefaultSendVoiceHolder()));

        itemArray.put(ITEM_SYSTEM, new Resources<>(R.layout.item_system_message_type, new DefaultSystemMessageHolder()));
        // Received files use DefaultFileMessageHolder, which reads statuses 0 to 3, and sent files
        // use DefaultFileSendMessageHolder, which reads statuses 4 to 7.
        itemArray.put(ITEM_RECEIVE_FILE, new Resources<>(R.layout.item_file_recivce_message_type, new DefaultFileMessageHolder()));
        itemArray.put(ITEM_SEND_FILE, new Resources<>(R.layout.item_file_send_message_type, new DefaultFileSendMessageHolder()));
        itemArray.put(ITEM_SEND_LINK, new Resources<>(R.layout.item_link_send_message_type, new DefaultSendLinkMessageHolder()));
        itemArray.put(ITEM_VIDEO_LEFT, new Resources<>(R.layout.item_video_left_message_type, new DefaultVideoLeftHolder()));
        itemArray.put(ITEM_VIDEO_RIGHT, new Resources<>(R.layout.item_video_right_message_type, new DefaultVideoRightHolder()));

        // Returns the live field, not a copy.
        return itemArray;
    }


}
