/*
 * Default message-type table that maps each integer type code to a layout resource and to the
 * holder that binds views inflated from that layout. Codes 0 to 7 use the plain layouts, and codes
 * 8 to 13 use the layouts ending in _sdk. The screen width is read once in the constructor and
 * returned by getScreenWidth. createConfig fills a single map kept in a field and returns that
 * same map, so each call replaces the holder instances with new ones inside the map the caller
 * already holds.
 */
package com.lornetec.imviewlibrary.config;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.holder.DefaultFileMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultReivceImageHolder;
import com.lornetec.imviewlibrary.holder.DefaultReivceImageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultReivceTextAndImageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultReivceTextAndMoreImageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultReivceTextMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultReivceTextMessageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultReivceVoiceHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendImageHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendImageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultSendLinkMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendTextMessageHolder;
import com.lornetec.imviewlibrary.holder.DefaultSendTextMessageHolderNew;
import com.lornetec.imviewlibrary.holder.DefaultSystemMessageHolder;
import com.lornetec.imviewlibrary.util.SizeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class DefaultConfig extends IConfig {
    /**
     * Retained only in source, so it is not visible at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    /**
     * Type codes used as keys in itemMap. Each is paired with one layout and one holder in
     * createConfig, and together they run from 0 to 13 without gaps.
     */
    public static final int ITEM_SEND_TEXT = 0;
    public static final int ITEM_REIVCE_TEXT = 1;
    public static final int ITEM_SEND_IMAGE = 2;
    public static final int ITEM_REIVCE_IMAGE = 3;
    public static final int ITEM_REIVCE_VOICE = 4;
    public static final int ITEM_SYSTEM = 5;
    public static final int ITEM_REIVCE_FILE = 6;
    public static final int ITEM_SEND_LINK = 7;

    //SDK历史消息
    //发送文本消息
    public static final int ITEM_SEND_TEXT_NEW = 8;
    //接受文本消息
    public static final int ITEM_REIVCE_TEXT_NEW = 9;
    //发送图片消息
    public static final int ITEM_SEND_IMAGE_NEW = 10;
    //接受图片消息
    public static final int ITEM_REIVCE_IMAGE_NEW = 11;
    //接收文本+图片消息
    public static final int ITEM_REIVCE_TEXT_IMAGE_NEW = 12;
    //接收文本+多张图片消息
    public static final int ITEM_REIVCE_TEXT_MORE_IMAGE_NEW = 13;


    /**
     * Kept as a final field rather than a local, so every createConfig call returns the same map
     * object.
     */
    private final HashMap<Integer, Resources> itemMap = new HashMap<>();
    private int screenWidth;

    @Override
    public int getScreenWidth() {
        return screenWidth;
    }

    public DefaultConfig(Context context) {
        // Read once here. getScreenWidth returns this stored value rather than measuring again.
        screenWidth = SizeUtils.getwidth(context);
    }

    @NonNull
    @Override
    public HashMap<Integer, Resources> createConfig() {
        // Every put builds a new holder, so no holder is shared with an earlier call. Resources is
        // an inner class of IConfig, so each entry is created through this config and keeps a
        // reference to it.
        itemMap.put(ITEM_SEND_TEXT, new Resources(R.layout.item_text_send_message_type, new DefaultSendTextMessageHolder()));
        itemMap.put(ITEM_REIVCE_TEXT, new Resources(R.layout.item_text_reivce_message_type, new DefaultReivceTextMessageHolder()));
        itemMap.put(ITEM_SEND_IMAGE, new Resources(R.layout.item_image_send_message_type, new DefaultSendImageHolder()));
        itemMap.put(ITEM_REIVCE_IMAGE, new Resources(R.layout.item_image_recivce_message_type, new DefaultReivceImageHolder()));
        itemMap.put(ITEM_REIVCE_VOICE, new Resources(R.layout.item_voice_recivce_message_type, new DefaultReivceVoiceHolder()));
        itemMap.put(ITEM_SYSTEM, new Resources(R.layout.item_system_message_type, new DefaultSystemMessageHolder()));
        itemMap.put(ITEM_REIVCE_FILE, new Resources(R.layout.item_file_recivce_message_type, new DefaultFileMessageHolder()));
        itemMap.put(ITEM_SEND_LINK, new Resources(R.layout.item_link_send_message_type, new DefaultSendLinkMessageHolder()));
        //SDK历史消息
        //发送文本消息
        itemMap.put(ITEM_SEND_TEXT_NEW, new Resources(R.layout.item_text_send_message_type_sdk, new DefaultSendTextMessageHolderNew()));
        //接受文本消息
        itemMap.put(ITEM_REIVCE_TEXT_NEW, new Resources(R.layout.item_text_reivce_message_type_sdk, new DefaultReivceTextMessageHolderNew()));
        //发送图片消息
        itemMap.put(ITEM_SEND_IMAGE_NEW, new Resources(R.layout.item_image_send_message_type_sdk, new DefaultSendImageHolderNew()));
        //接受图片消息
        itemMap.put(ITEM_REIVCE_IMAGE_NEW, new Resources(R.layout.item_image_recivce_message_type_sdk, new DefaultReivceImageHolderNew()));
        //接收文本+图片消息
        itemMap.put(ITEM_REIVCE_TEXT_IMAGE_NEW, new Resources(R.layout.item_image_and_text_recivce_message_type_sdk, new DefaultReivceTextAndImageHolderNew()));
        //接收文本+多张图片消息
        itemMap.put(ITEM_REIVCE_TEXT_MORE_IMAGE_NEW, new Resources(R.layout.item_more_image_and_text_recivce_message_type_sdk, new DefaultReivceTextAndMoreImageHolderNew()));
        // The map itself is returned, not a copy, so changes made by the caller also change
        // itemMap.
        return itemMap;
    }
}
