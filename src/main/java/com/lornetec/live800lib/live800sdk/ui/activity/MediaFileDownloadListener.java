/*
 * Follows the download of a received image, voice or video file and keeps the chat view and local
 * database in step with it. ReceivedMessageListener creates it with the list index of the message
 * it has just appended. On start, success and error the message is converted and placed at that
 * index again, then its content is serialized to JSON with Gson and the message saved. Progress
 * reports are ignored.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.MessageSQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.listener.LIVMediaFileListener;
import com.google.gson.Gson;

class MediaFileDownloadListener implements LIVMediaFileListener {
    MediaFileDownloadListener(ReceivedMessageListener parent, int position,
                              Gson converter, MessageSQLModule messageModule) {
        this.parent = parent;
        this.position = position;
        this.converter = converter;
        this.messageModule = messageModule;
    }

    final ReceivedMessageListener parent;
    /**
     * Index the message held in the chat view when the download began, computed by the caller as
     * message count minus one.
     */
    final int position;
    final Gson converter;
    final MessageSQLModule messageModule;

    @Override
    public void onDownloadFileStart(Message message) {
        final ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        parent.parent.chatView.addMessageAt(chatMessage, position);
        // 文件开始下载之后，保存本地数据库
        String content = converter.toJson(message.getMessageContent());
        message.setContent(content);
        messageModule.saveData(message);
    }

    /**
     * Progress is neither shown nor stored.
     */
    @Override
    public void onDownloadFileProgress(Message message, int i) {

    }

    @Override
    public void onDownloadFileSuccess(Message message) {
        final ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        parent.parent.chatView.addMessageAt(chatMessage, position);
        // 文件下载成功之后，更新本地数据库
        String content = converter.toJson(message.getMessageContent());
        message.setContent(content);
        messageModule.saveData(message);
    }

    @Override
    public void onDownloadFileError(Message message, LIVError livError) {
        final ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        parent.parent.chatView.addMessageAt(chatMessage, position);
        // 文件下载失败之后，更新本地数据库
        String content = converter.toJson(message.getMessageContent());
        message.setContent(content);
        messageModule.saveData(message);
    }
}
