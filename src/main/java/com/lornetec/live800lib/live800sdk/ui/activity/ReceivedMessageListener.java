/*
 * Handles each message the SDK delivers to the chat screen, choosing what to do from the type of
 * its content. Text, system and file messages are simply appended to the chat view. Image, voice
 * and video messages are appended and then their media file is fetched, with a
 * MediaFileDownloadListener updating that entry. A chat-end message empties the question list, may
 * open the evaluation page, updates the stored service status and the info and panel visibility,
 * then stops the timer and clears the receiver listeners. An evaluate message, checked separately
 * at the end, may open the evaluation page.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.session.SessionManager;
import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.live800sdk.db.bean.Conversation;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.MessageSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverListener;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEndMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.live800sdk.util.LIVMediaUtil;
import com.google.gson.Gson;

class ReceivedMessageListener implements LIVReceiverListener {
    ReceivedMessageListener(MessageSender parent) {
        this.parent = parent;
    }

    final MessageSender parent;

    @Override
    public void onReceiver(final Message message) {
        // Null messages and messages without content are dropped silently.
        if (message == null) {
            return;
        }
        if (message.getMessageContent() == null) {
            return;
        }
        LIVMessageContent content = message.getMessageContent();
        // The text, system and file branches return early; the other branches fall through to the
        // separate evaluate check at the end.
        if (content instanceof LIVChatTextMessage) {
            // 文本，系统，文件消息走默认的处理流程
            final ChatMessage chatMessage = MessageBuilder.convertMessage(message);
            parent.chatView.addMessageAt(chatMessage, -1);
            return;
        } else if (content instanceof LIVChatSystemMessage) {
            // 文本，系统，文件消息走默认的处理流程
            final ChatMessage chatMessage = MessageBuilder.convertMessage(message);
            parent.chatView.addMessageAt(chatMessage, -1);
            return;
        } else if (content instanceof LIVChatFileMessage) {
            // 文本，系统，文件消息走默认的处理流程
            final ChatMessage chatMessage = MessageBuilder.convertMessage(message);
            parent.chatView.addMessageAt(chatMessage, -1);
            return;
        } else if (content instanceof LIVChatImageMessage || content instanceof LIVChatVoiceMessage
                || content instanceof LIVChatVideoMessage) {
            // 图片，语音消息，视频需要等待获取文件
            final Gson converter = new Gson();
            final ChatMessage chatMessage = MessageBuilder.convertMessage(message);
            parent.chatView.addMessageAt(chatMessage, -1);

            MessageSQLModule messageModule = SQLModule.getInstance().getMessageSQLModule();
            // Index of the entry just appended: if the view holds 5 messages after the append,
            // handle is 4, and the download listener redraws that index.
            int handle = parent.chatView.getMessageCount() - 1;
            LIVMediaUtil.getMediaFile(message, new MediaFileDownloadListener(this, handle, converter, messageModule));
        } else if (content instanceof LIVChatEndMessage) {
            parent.qaList.clear();
            LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
            Conversation conversation = SQLModule.getInstance().getConversationForDB();
            // With no connect response the status and visibility steps are skipped, but the timer
            // is still stopped and the listeners cleared.
            if (connectResponse != null) {
                if ("2".equals(connectResponse.getContent().getCurrentServiceStatus())) {
                    // The evaluation page opens here only when the current service status is "2",
                    // a stored conversation exists that is not yet evaluated, has had a message
                    // sent and has a message id, and the SDK reports it is running.
                    if (conversation != null && !conversation.getHasEvaluated()
                            && conversation.getHasSendMsg() && !TextUtils.isEmpty(conversation.getMsgId())) {
                        Intent intent = new Intent();
                        if (SdkManager.getInstance().isRunning()) {
                            intent.setClass(parent.chatView.getContext(), EvaluateWebActivity.class);
                            intent.putExtra("type", 2);
                            parent.chatView.getContext().startActivity(intent);
                        }
                    }
                }

                String serviceStatus = connectResponse.getContent().getServiceStatus();
                // Service status "3" or "1" sets the current status to "1" and ends the chat in
                // the view; any other value, null included, sets it to "0".
                if ("3".equals(serviceStatus) || "1".equals(serviceStatus)) {
                    connectResponse.getContent().setCurrentServiceStatus("1");

                    parent.chatView.finishChat();
                } else {
                    connectResponse.getContent().setCurrentServiceStatus("0");
                }
                String switchHumanButton = connectResponse.getContent().getSwitchHumanButton(); // 人工按钮
                // The panel is shown and the info hidden when the service status is "2", the
                // current status was just set to "0", or the switch-human button is "0"; otherwise
                // the reverse. For example, status "1" with button "1" gives current status "1",
                // so the info shows and the panel hides.
                if ("2".equals(serviceStatus)
                        || connectResponse.getContent().getCurrentServiceStatus().equals("0")
                        || "0".equals(switchHumanButton)) {
                    parent.chatView.setInfoVisible(View.GONE);
                    parent.chatView.showPanel(View.VISIBLE);
                } else {
                    parent.chatView.setInfoVisible(View.VISIBLE);
                    parent.chatView.showPanel(View.GONE);
                }
            }
            // Stopping the timer here pairs with the startTimer call made on the status 1 connect
            // path.
            SdkManager.getInstance().stopTimer();
            // 收到对话结束信息后清除旧的监听器
            SdkManager.getInstance().cleanReceiverListeners();
        }
        // 直接跳转到评价
        if (content instanceof LIVChatEvaluateMessage) {
            // Nothing happens for an evaluate message unless a stored conversation with a
            // non-empty message id exists.
            Conversation conversation = SQLModule.getInstance().getConversationForDB();
            if (conversation != null && !TextUtils.isEmpty(conversation.getMsgId())) {
                Intent intent;
                // When the SDK is running the evaluation page opens directly; otherwise, if the
                // session is evaluating or waiting for an operator, it is only marked as chatting
                // and nothing opens, and if neither holds the page still opens.
                if (SdkManager.getInstance().isRunning()) {
                    intent = new Intent(parent.chatView.getContext(), EvaluateWebActivity.class);
                } else {
                    if (SessionManager.getSessionManagerInstance().getEvaluating()
                            || SessionManager.getSessionManagerInstance().getWaitingForOperator()) {
                        SessionManager.getSessionManagerInstance().setChatting(true);
                        return;
                    } else {
                        if (SdkManager.getInstance().isRunning()) {
                            Intent intent1 = new Intent(parent.chatView.getContext(), EvaluateWebActivity.class);
                            intent1.putExtra("type", 2);
                            return;
                        }
                        intent = new Intent(parent.chatView.getContext(), EvaluateWebActivity.class);
                    }
                }
                // Every path that reaches this point starts the page with type 2, the same extra
                // the chat-end path uses.
                intent.putExtra("type", 2);
                parent.chatView.getContext().startActivity(intent);
            }
        }
    }
}
