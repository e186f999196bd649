/*
 * Contract for filling a reused row view from one chat message of type T. Implementations use the
 * config for image loading and actions, and the full message list to compare with the previous
 * message.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;

import java.util.List;

public interface MessageBinder<T extends ChatMessage> {


    /**
     * 每一条消息内容展示
     *
     * @param holder  item
     * @param data    消息实体
     * @param chatListener 操作接口
     */
    void bind(ViewHolder holder, T data, BaseConfig chatListener, List<ChatMessage> messageList);

}
