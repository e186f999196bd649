/*
 * A BaseConfig that fixes the screen width at construction and builds the standard table from item
 * type to row layout and binder. Thirteen types are covered: system and file messages, text,
 * image, voice and video each with a send layout and a receive layout, received single and multi
 * image-and-text, and web links. Subclasses still implement the remaining abstract actions, such
 * as loading images and resending messages.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.config;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.AudioMessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.ImageMessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.TextMessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.FileMessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.SendVideoMessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.AudioMessageRenderer;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.TextMessageRenderer;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.WebMessageRenderer;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.ReceiveImageMessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.RobotMessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.CardMessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.ReceiveTextMessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.ReceiveVideoMessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.EvaluationListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.linkify.LinkClickListener;
import com.lornetec.live800sdk.R;

/**
 * Description : 消息配置
 */
public abstract class MessageConfig extends BaseConfig {
    /**
     * Capacity 19 is only an initial size; after getItemConfigs the array holds 13 entries, and it
     * grows if more are added.
     */
    private final SparseArray<ItemConfig> itemConfigs = new SparseArray<>(19);
    /**
     * Holds the screen width read once in the constructor; getScreenWidth returns it.
     */
    private final int type;

    public MessageConfig(Context context, String bubbleColor, Drawable avatar, Drawable sendBubble,
                         Drawable receiveBubble, Drawable errorIcon, EvaluationListener evaluationListener,
                         LinkClickListener linkClickListener) {
        super(context, bubbleColor, avatar, sendBubble, receiveBubble, errorIcon, evaluationListener,
                linkClickListener);
        this.type = ViewUtils.getScreenWidth(context);
    }

    @Override
    public int getScreenWidth() {
        // Unlike BaseConfig, this returns the width captured at construction. A later change in
        // screen width is not seen.
        return type;
    }

    /**
     * Builds fresh ItemConfig and binder objects on every call and puts them into the same field
     * array, replacing earlier entries under the same keys, then returns that shared array rather
     * than a copy. ConfigAdapter calls it once per adapter, so two adapters built from one config
     * share the array, and the second call swaps in new binders for both.
     */
    @NonNull
    @Override
    public SparseArray<ItemConfig> getItemConfigs() {
        // 系统消息
        ItemConfig systemMessage = new ItemConfig(this, R.layout.liv_item_system_message_type, new TextMessageRenderer());
        // 文件消息
        ItemConfig fileReceiverMessage = new ItemConfig(this, R.layout.liv_item_file_receive_message_type, new FileMessageBinder());
        // 文本消息
        ItemConfig receiverText = new ItemConfig(this, R.layout.liv_item_text_send_message_type_sdk, new TextMessageBinder());
        // 文本消息
        ItemConfig senderText = new ItemConfig(this, R.layout.liv_item_text_receive_message_type_sdk, new ReceiveTextMessageBinder());
        // 图片消息
        ItemConfig receiverImage = new ItemConfig(this, R.layout.liv_item_image_send_message_type_sdk, new ImageMessageBinder());
        // 图片消息
        ItemConfig senderImage = new ItemConfig(this, R.layout.liv_item_image_receive_message_type_sdk, new ReceiveImageMessageBinder());
        // 图文消息
        ItemConfig receiveImageAndText = new ItemConfig(this, R.layout.liv_item_image_and_text_receive_message_type_sdk,
                new RobotMessageBinder());
        // 多图文列表消息
        ItemConfig receiveMoreImageAndText = new ItemConfig(this, R.layout.liv_item_more_image_and_text_receive_message_type_sdk,
                new CardMessageBinder());
        // 语音消息
        ItemConfig receiverVoice = new ItemConfig(this, R.layout.liv_item_voice_send_message_type_sdk, new AudioMessageRenderer());
        // 语音消息
        ItemConfig senderVoice = new ItemConfig(this, R.layout.liv_item_voice_receive_message_type_sdk, new AudioMessageBinder());
        // 视频消息发送
        ItemConfig receiverVideo = new ItemConfig(this, R.layout.liv_item_send_video_message_type_sdk, new SendVideoMessageBinder());
        // 视频消息接收
        ItemConfig senderVideo = new ItemConfig(this, R.layout.liv_item_video_receive_message_type_sdk, new ReceiveVideoMessageBinder());
        // 网页链接
        ItemConfig web = new ItemConfig(this, R.layout.liv_item_web_message_type, new WebMessageRenderer());

        // Keys are the values ChatMessage.getItemType must return for each row; 7 is not used, and
        // a message with an unmapped type has no layout or binder.
        itemConfigs.put(5, systemMessage);
        itemConfigs.put(6, fileReceiverMessage);
        itemConfigs.put(8, receiverText);
        itemConfigs.put(9, senderText);
        itemConfigs.put(10, receiverImage);
        itemConfigs.put(11, senderImage);
        itemConfigs.put(12, receiveImageAndText);
        itemConfigs.put(13, receiveMoreImageAndText);
        // Key 15 goes to the send voice layout with AudioMessageRenderer, and key 14 to the
        // receive voice layout with AudioMessageBinder; the keys do not follow the layout order
        // here, so check each pair when adding types.
        itemConfigs.put(15, receiverVoice);
        itemConfigs.put(14, senderVoice);
        itemConfigs.put(16, receiverVideo);
        itemConfigs.put(17, senderVideo);
        // Example: a message whose getItemType returns 10 is drawn with the send image layout and
        // bound by ImageMessageBinder.
        itemConfigs.put(18, web);
        return itemConfigs;
    }
}
