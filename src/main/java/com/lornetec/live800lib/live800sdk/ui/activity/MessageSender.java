/*
 * Sends the user's chat input, choosing the path from the service status in the connect response
 * cached by ChatData. Each public send method checks for no service first: if there is none it
 * connects through runWithUserInfo, passing a callback task built from the same arguments;
 * otherwise it calls the matching internal method. Internal methods either show the outgoing item
 * with chatView.addMessageAt(-1) and pass it to SdkManager with a listener that holds its list
 * index, or show only a local notice. qaList and chatStartTime feed the request built by
 * switchToManualService, and unregisterReceiver removes the listener that registerReceiver added.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.listener.LIVReceiverListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatSystemMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatTextMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatWebMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotBeginMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVRobotBeginRequest;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.util.BackgroundExecutor;
import com.lornetec.live800lib.util.ImageInfo;
import com.lornetec.live800lib.util.ImageUtils;
import com.lornetec.live800sdk.R;

import java.io.File;
import java.util.ArrayList;

public class MessageSender {

    /**
     * 机器人会话的开始时间
     */
    long chatStartTime;
    /**
     * 机器人消息的消息列表
     */
    ArrayList<LIVRobotBeginRequest.RobotInfoBean.QaListBean> qaList = new ArrayList<>();

    boolean qaEnabled = true;

    /**
     * This field is kept so that unregisterReceiver removes the same instance registerReceiver
     * created; it stays null until registerReceiver runs.
     */
    private LIVReceiverListener receiverListener;
    ChatView chatView;

    public MessageSender(ChatView chatView) {
        this.chatView = chatView;
    }

    /**
     * 如果是机器人消息 添加到qa列表中 （目前只有文本才能作为qa的一部分）
     *
     * @param question 问题
     * @param answer   问题对应的答案
     */
    void addQaPair(Message question, Message answer) {
        LIVMessageContent questionContent = question.getMessageContent();
        LIVMessageContent answerContent = answer.getMessageContent();
        if (!(questionContent instanceof LIVRobotTextMessage) || !(answerContent instanceof LIVRobotTextMessage)) {
            return;
        }
        String content = ((LIVRobotTextMessage) questionContent).getContent();
        String answerStr = ((LIVRobotTextMessage) answerContent).getContent();
        // Each pair is stamped with the current epoch milliseconds, written as a decimal string.
        LIVRobotBeginRequest.RobotInfoBean.QaListBean qaBean = new LIVRobotBeginRequest.RobotInfoBean.QaListBean(content, answerStr, Long.toString(System.currentTimeMillis()));
        qaList.add(qaBean);
    }


    /**
     * Wraps a notice text in a system message and converts it into the adapter's ChatMessage;
     * callers here only display it and never store or send it.
     */
    private ChatMessage createSystemMessage(String noServiceMessage) {
        LIVChatSystemMessage systemMessage = new LIVChatSystemMessage(noServiceMessage);
        Message localMessage = MessageBuilder.buildMessage(systemMessage, 2, System.currentTimeMillis(), "");
        ChatMessage adapterMessage = MessageBuilder.convertMessage(localMessage);
        return adapterMessage;
    }

    /**
     * Routes an image by status. With no response or status "0" it shows the no-service notice.
     * Status "1" shows a notice instead of sending. Status "2" appends the image locally and
     * uploads it through sendMediaMessage. Any other status does nothing.
     */
    void sendImageInternal(File thumb) {
        Message message;
        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
        if (connectResponse != null
                && !"0".equals(connectResponse.getContent().getCurrentServiceStatus())) {
            if ("1".equals(connectResponse.getContent().getCurrentServiceStatus())) {
                LIVChatSystemMessage textMessage = new LIVChatSystemMessage(chatView.getContext().getString(R.string.robot_service_cannot_send_pictures));
                message = MessageBuilder.buildMessage(textMessage, 2, System.currentTimeMillis(), "");
            } else if ("2".equals(connectResponse.getContent().getCurrentServiceStatus())) {
                LIVChatImageMessage chatImageMessage = new LIVChatImageMessage(thumb.getAbsolutePath());
                ImageInfo imageInfo = ImageUtils.getImageSize(thumb.getAbsolutePath());
                // If the file's dimensions cannot be read, a ReadImageFailedToast task is queued
                // on the background executor and nothing is shown or sent.
                if (imageInfo == null) {
                    BackgroundExecutor.getInstance().execute(new ReadImageFailedToast(this));
                    return;
                }
                ((LIVChatImageMessage) chatImageMessage).setThumbnailWidth(imageInfo.getWidth());
                ((LIVChatImageMessage) chatImageMessage).setThumbnailHeight(imageInfo.getHeight());
                message = MessageBuilder.buildMessage(chatImageMessage, 4, System.currentTimeMillis(), "");
                ChatMessage chatMessage = MessageBuilder.convertMessage(message);
                chatView.addMessageAt(chatMessage, -1);
                // index is the position of the just-appended item, the count minus one; for
                // example, 6 items after adding gives 5. It is passed to the listener to identify
                // that row.
                int index = -1;
                index = chatView.getMessageCount() - 1;
                SdkManager.getInstance().sendMediaMessage(message, new MediaMessageSendListener(this, index));
                return;
            } else {
                return;
            }
        } else {
            LIVChatSystemMessage textMessage = new LIVChatSystemMessage(chatView.getContext().getString(R.string.no_service_cannot_send_messages));
            message = MessageBuilder.buildMessage(textMessage, 2, System.currentTimeMillis(), "");
        }
        // Only the two notice branches reach this point: the notice is shown locally and nothing
        // goes to the server.
        ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        chatView.addMessageAt(chatMessage, -1);
    }

    /**
     * Uses the same status routing as sendImageInternal, but for a voice file and its duration. No
     * dimension check is made, and status "2" sends through sendMediaMessage with
     * MediaMessageSendNotifier.
     */
    final void sendVoiceInternal(File voice, int duration) {
        Message message;
        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
        if (connectResponse != null
                && !"0".equals(connectResponse.getContent().getCurrentServiceStatus())) {
            if ("1".equals(connectResponse.getContent().getCurrentServiceStatus())) {
                LIVChatSystemMessage textMessage = new LIVChatSystemMessage(chatView.getContext().getString(R.string.robot_service_cannot_send_pictures));
                message = MessageBuilder.buildMessage(textMessage, 2, System.currentTimeMillis(), "");
            } else if ("2".equals(connectResponse.getContent().getCurrentServiceStatus())) {
                LIVChatVoiceMessage chatVoiceMessage = new LIVChatVoiceMessage(voice.getAbsolutePath(), duration);

                message = MessageBuilder.buildMessage(chatVoiceMessage, 4, System.currentTimeMillis(), "");
                ChatMessage chatMessage = MessageBuilder.convertMessage(message);
                chatView.addMessageAt(chatMessage, -1);
                int index = -1;
                index = chatView.getMessageCount() - 1;
                SdkManager.getInstance().sendMediaMessage(message, new MediaMessageSendNotifier(this, index));
                return;
            } else {
                return;
            }
        } else {
            LIVChatSystemMessage textMessage = new LIVChatSystemMessage(chatView.getContext().getString(R.string.no_service_cannot_send_messages));
            message = MessageBuilder.buildMessage(textMessage, 2, System.currentTimeMillis(), "");
        }
        ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        chatView.addMessageAt(chatMessage, -1);
    }

    /**
     * Uses the same routing for video: the video and cover paths, the duration text, the width and
     * the height are copied into the message. Status "2" sends it with MediaMessageSendCallback.
     */
    final void sendVideoInternal(String videoFile, String coverFile, String duration, int width, int height) {
        Message message;
        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();

        if (connectResponse != null
                && !"0".equals(connectResponse.getContent().getCurrentServiceStatus())) {
            if ("1".equals(connectResponse.getContent().getCurrentServiceStatus())) {
                LIVChatSystemMessage textMessage = new LIVChatSystemMessage(chatView.getContext().getString(R.string.robot_service_cannot_send_pictures));
                message = MessageBuilder.buildMessage(textMessage, 2, System.currentTimeMillis(), "");
            } else if ("2".equals(connectResponse.getContent().getCurrentServiceStatus())) {
                LIVChatVideoMessage chatVideoMessage = new LIVChatVideoMessage(videoFile, coverFile);
                ((LIVChatVideoMessage) chatVideoMessage).setDuration(duration);
                ((LIVChatVideoMessage) chatVideoMessage).setWidth(width);
                ((LIVChatVideoMessage) chatVideoMessage).setHeight(height);
                message = MessageBuilder.buildMessage(chatVideoMessage, 4, System.currentTimeMillis(), "");
                ChatMessage chatMessage = MessageBuilder.convertMessage(message);
                chatView.addMessageAt(chatMessage, -1);
                int index = -1;
                index = chatView.getMessageCount() - 1;
                SdkManager.getInstance().sendMediaMessage(message, new MediaMessageSendCallback(this, index));
                return;
            } else {
                return;
            }
        } else {
            LIVChatSystemMessage textMessage = new LIVChatSystemMessage(chatView.getContext().getString(R.string.no_service_cannot_send_messages));
            message = MessageBuilder.buildMessage(textMessage, 2, System.currentTimeMillis(), "");
        }
        ChatMessage chatMessage = MessageBuilder.convertMessage(message);
        chatView.addMessageAt(chatMessage, -1);
    }

    /**
     * Shows the over-length notice as a local robot text message in the list; it is never sent to
     * the server.
     */
    private void reportTextTooLong() {
        String errorMsgStr = chatView.getContext().getString(R.string.robot_message_exceeds_the_maximum_limit);
        LIVRobotTextMessage chatText = new LIVRobotTextMessage(errorMsgStr);
        Message localeMessage = MessageBuilder.buildMessage(chatText, 0, System.currentTimeMillis(), "");
        ChatMessage adapterMessage = MessageBuilder.convertMessage(localeMessage);
        chatView.addMessageAt(adapterMessage, -1);
    }

    /**
     * Routes text by status. Status "1" sends to the robot through sendRobotMessage and status "2"
     * sends through sendMessage. No response or status "0" shows the no-service notice, and any
     * other status does nothing.
     */
    final void sendTextInternal(String value) {
        Message message;
        int index = -1;
        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
        if (connectResponse != null
                && !"0".equals(connectResponse.getContent().getCurrentServiceStatus())) {
            if ("1".equals(connectResponse.getContent().getCurrentServiceStatus())) {
                // Robot text is limited to 199 characters: a 199-character string is sent, while a
                // 200-character string only produces the over-length notice.
                if (value.length() >= 200) {
                    reportTextTooLong();
                    return;
                }
                // The text is shown in the list before the send, so it appears at once, and
                // RobotSendCallback receives its row index.
                message = MessageBuilder.buildMessage(new LIVRobotTextMessage(value), 4, System.currentTimeMillis(), "");
                ChatMessage chatRobotTextMessage = MessageBuilder.convertMessage(message);

                // Here index is the count taken before appending, which equals the appended item's
                // position; for example, 5 items before adding means row 5. The media methods
                // reach the same value as count minus one after adding.
                index = chatView.getMessageCount();

                chatView.addMessageAt(chatRobotTextMessage, -1);

                SdkManager.getInstance().sendRobotMessage(message, new RobotSendCallback(this, index));


                return;
            } else if ("2".equals(connectResponse.getContent().getCurrentServiceStatus())) {
                LIVChatTextMessage textMessage = new LIVChatTextMessage(value);
                message = MessageBuilder.buildMessage(textMessage, 4, System.currentTimeMillis(), "");
                ChatMessage chatMessage = MessageBuilder.convertMessage(message);
                index = chatView.getMessageCount();

                chatView.addMessageAt(chatMessage, -1);
                SdkManager.getInstance().sendMessage(message, new SendMessageResultListener(this, index));
            }
            return;


        } else {
            ChatMessage adapterMessage = createSystemMessage(chatView.getContext().getString(R.string.no_service_cannot_send_messages));
            chatView.addMessageAt(adapterMessage, -1);
            return;
        }

    }

    /**
     * Adds a product link card when the connect content carries a non-empty product info URL.
     * Unlike the send paths, it saves the message to the local database before showing it. A
     * missing response or content makes it a no-op.
     */
    final void sendProductInfo() {
        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
        if (null == connectResponse) {
            return;
        }
        LIVConnectResponse.ContentBean contentBean = connectResponse.getContent();
        if (null == contentBean) {
            return;
        }
        String url = contentBean.getProductInfoUrl();
        if (!TextUtils.isEmpty(url)) {
            LIVChatWebMessage webMessage = new LIVChatWebMessage(url);
            Message localMessage = MessageBuilder.buildMessage(webMessage, 2, System.currentTimeMillis(), "");
            ChatMessage adapterMessage = MessageBuilder.convertMessage(localMessage);
            SQLModule.getInstance().getMessageSQLModule().saveData(localMessage);
            chatView.addMessageAt(adapterMessage, -1);
        }
    }

    /**
     * Returns true when no connect response is cached or its status is "0", which are the same
     * conditions the internal methods treat as no service.
     */
    private boolean isNoService() {
        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();

        return connectResponse == null
                || "0".equals(connectResponse.getContent().getCurrentServiceStatus());
    }

    /**
     * Creates a new ReceivedMessageListener, stores it in receiverListener and registers it with
     * SdkManager.
     */
    public void registerReceiver() {
        receiverListener = new ReceivedMessageListener(this);
        SdkManager.getInstance().addReceiverListener2(receiverListener);

    }

    /**
     * Posts two refresh runnables to the UI thread, then starts SdkManager.connect with a
     * ConnectResultListener that carries the caller's callback. chatView's context must be an
     * Activity, or the casts throw ClassCastException.
     */
    public void runWithUserInfo(LIVUserInfo userInfo, Callback callback) {
        ((Activity) chatView.getContext()).runOnUiThread(new PendingRefreshRunnable(this));
        ((Activity) chatView.getContext()).runOnUiThread(new ActivityRefreshRunnable(this));
        SdkManager.getInstance().connect(userInfo, new ConnectResultListener(this, callback));
    }


    /**
     * Switches from robot to manual service. Status "1" shows progress and sends a robot-begin
     * message carrying the robot chat's start and end times, the collected question and answer
     * pairs and the routing info. Status "2" only shows the failed-to-switch notice, no response
     * or status "0" shows the cannot-switch notice, and any other status returns silently.
     */
    public void switchToManualService(RoutingInfo routingInfo) {

        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();

        ChatMessage adapterMessage;
        if (connectResponse != null
                && !"0".equals(connectResponse.getContent().getCurrentServiceStatus())) {
            if ("1".equals(connectResponse.getContent().getCurrentServiceStatus())) {
                chatView.showProgress();
                LIVRobotBeginMessage message = new LIVRobotBeginMessage();
                LIVRobotBeginRequest.RobotInfoBean robotInfoBean = new LIVRobotBeginRequest.RobotInfoBean();
                robotInfoBean.setChatStartTime(chatStartTime);
                robotInfoBean.setChatEndTime(System.currentTimeMillis());
                // The QA list is attached only when it holds at least one pair, so a robot chat
                // with no recorded pairs sends no list.
                if (qaList != null && qaList.size() > 0) {
                    robotInfoBean.setQaList(qaList);
                }

                message.setRobotInfo(robotInfoBean);
                message.setRoutingInfoBean(routingInfo);
                Message requestMessage = MessageBuilder.buildMessage(message, 4, System.currentTimeMillis(), "");
                // ManualSwitchListener receives the response that was cached at the time of the
                // call.
                SdkManager.getInstance().sendMessage(requestMessage, new ManualSwitchListener(this, connectResponse));
                return;
            } else if (!"2".equals(connectResponse.getContent().getCurrentServiceStatus())) {//如果不是在人工服务中
                return;
            }
        } else {
            adapterMessage = createSystemMessage(chatView.getContext().getString(R.string.no_service_cannot_switch_to_manual_service));
            chatView.addMessageAt(adapterMessage, -1);

            return;
        }
        // Only status "2" falls through to this point.
        adapterMessage = createSystemMessage(chatView.getContext().getString(R.string.failed_switch_to_manual_service));
        chatView.addMessageAt(adapterMessage, -1);

    }


    /**
     * 发送图片入口，是否有服务 做了判断
     *
     * @param thumb 文件
     */
    public void sendImage(File thumb) {
        // With no service, the image waits for a connect: a FileDeleteTask built from the file is
        // passed as the connect callback.
        if (this.isNoService()) {
            this.runWithUserInfo(ChatData.getInstance().getUserInfo(), new FileDeleteTask(this, thumb));
        } else {
            this.sendImageInternal(thumb);
        }
    }


    /**
     * 发送语音
     *
     * @param file     文件
     * @param duration 时长
     */
    public void sendVoice(File file, int duration) {
        // Unlike sendImage, a missing cached user info fails at once with a RuntimeException
        // instead of attempting to connect.
        if (this.isNoService()) {
            LIVUserInfo userInfo = ChatData.getInstance().getUserInfo();
            if (userInfo == null) {
                throw new RuntimeException("LIVUserInfo cache is null.");
            }

            this.runWithUserInfo(userInfo, new FileActionTask(this, file, duration));
        } else {
            this.sendVoiceInternal(file, duration);
        }
    }

    public void sendText(String content) {
        if (this.isNoService()) {
            // With no service, the text is passed inside a StringActionTask as the connect
            // callback; otherwise it is sent immediately.
            this.runWithUserInfo(ChatData.getInstance().getUserInfo(), new StringActionTask(this, content));
        } else {
            this.sendTextInternal(content);
        }
    }

    public void sendVideo(String videoFile, String coverFile, String duration, int width, int height) {
        // Applies the same null user info rule as sendVoice; the video arguments travel in a
        // WebDownloadTask used as the connect callback.
        if (this.isNoService()) {
            LIVUserInfo userInfo = ChatData.getInstance().getUserInfo();
            if (userInfo == null) {
                throw new RuntimeException("LIVUserInfo cache is null.");
            }

            this.runWithUserInfo(userInfo, new WebDownloadTask(this, videoFile, coverFile, duration, width, height));
        } else {
            this.sendVideoInternal(videoFile, coverFile, duration, width, height);
        }
    }

    public void unregisterReceiver() {
        // Removes the listener stored by registerReceiver.
        SdkManager.getInstance().removeReceiverListener2(receiverListener);
    }

}
