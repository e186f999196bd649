/*
 * Sends chat, robot and media messages. Each public method validates the Message, checks that
 * ChatData has user info and a connection token, serializes the content to JSON, adds the common
 * fields and posts it through FileTransfer. A per-message callback (TextSendCallback,
 * RobotSendCallback or MediaSendCallback) handles the reply, updating the Message and notifying
 * the caller's listener via mainHandler. Media messages upload their file first and are posted
 * only once a media id comes back. Null or unsupported content throws IllegalArgumentException;
 * other failures go to the listener.
 */
package com.lornetec.live800lib.network.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lornetec.live800lib.config.ServerConfig;
import com.lornetec.live800lib.network.transfer.FileTransfer;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.util.LogUtil;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMediaMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendMessageListener;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.message.LIVChatMediaMessage;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatFileMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatImageMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVideoMessage;
import com.lornetec.live800lib.live800sdk.message.chat.LIVChatVoiceMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotBeginMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSender {

    /**
     * Generated once when the class initializes, so every message from one process carries the
     * same value, and a new process gets a new one.
     */
    private static final String deviceToken = UUID.randomUUID().toString();
    /**
     * Callbacks post their result tasks here so that listeners run on the main thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    MessageSender() {
    }

    public static MessageSender getInstance() {
        return ConverterHolder.converter;
    }

    /**
     * Mutates and returns the same object. User info is dereferenced without a check, so callers
     * first test ChatData's user info for null. If a put fails, the error is logged and the partly
     * filled object is still returned. With org.json, a null chatMsgId removes the key instead of
     * storing null.
     */
    JSONObject appendCommonFields(JSONObject jsonObject, String chatMsgId) {
        String serviceAccount = ServerConfig.getAppKey();
        LIVUserInfo userInfo = ChatData.getInstance().getUserInfo();
        String userAccount = SQLModule.getInstance().getAccountForDB(userInfo.getUserId()).getUserAccount();
        String timestamp = Long.toString(System.currentTimeMillis());
        try {
            jsonObject.put("channelType", "sdkchat"); // 渠道标识
            jsonObject.put("serviceAccount", serviceAccount); // 公司标识号
            jsonObject.put("userAccount", userAccount); // 用户标识号
            jsonObject.put("mobileOsName", "android"); // 进线渠道名称
            jsonObject.put("deviceToken", deviceToken); // 设备唯一ID
            jsonObject.put("msgTime", timestamp); // 消息发送的时间戳
            jsonObject.put("chatMsgId", chatMsgId); // 消息发送唯一标识符
        } catch (JSONException e) {
            LogUtil.e("LIVSender", "拼接公共属性时json组装出错！");
            LogUtil.e(e);
        }

        return jsonObject;
    }

    /**
     * Removes every full-width space, ASCII space and regex whitespace character, so " a\tb "
     * becomes "ab". Null and empty input both return "".
     */
    static String stripWhitespace(String source) {
        return source != null && !"".equals(source) ? source.replaceAll("[　 \\s]*", "") : "";
    }

    /**
     * Returns "" instead of null when the connect response, its content or its token is missing,
     * which is why callers test the result with TextUtils.isEmpty.
     */
    final String getToken() {
        LIVConnectResponse connectResponse = ChatData.getInstance().getConnectResponse();
        return connectResponse != null && connectResponse.getContent() != null && connectResponse.getContent().getToken() != null ? ChatData.getInstance().getConnectResponse().getContent().getToken() : "";
    }

    public void sendMediaMessage(Message message, LIVSendMediaMessageListener listener) {
        if (message == null || message.getMessageContent() == null) {
            throw new IllegalArgumentException("messageContent is null.");
        }

        LIVMessageContent messageContent = message.getMessageContent();
        if (!(messageContent instanceof LIVChatMediaMessage)) {
            throw new IllegalArgumentException("cannot support messageContent=" + messageContent.getClass().getSimpleName());
        }

        // Missing user info is reported with error 106 and status 7 before onSendMessageStart, so
        // the caller sees no start for this message.
        if (ChatData.getInstance().getUserInfo() == null) {
            message.setSentStatus(7);
            LIVError error = LIVError.createError(106);
            listener.onSendMessageError(message, error);
            return;
        }

        LIVChatMediaMessage mediaMessage = (LIVChatMediaMessage) messageContent;
        // Status 5 and onSendMessageStart fire before the upload begins. Progress and the final
        // outcome then arrive through MediaSendCallback.
        message.setSentStatus(5);
        listener.onSendMessageStart(message);

        String path = mediaMessage.getFilePath();
        String type;
        if (mediaMessage instanceof LIVChatImageMessage) {
            type = "image";
        } else if (mediaMessage instanceof LIVChatVoiceMessage) {
            type = "voice";
        } else if (mediaMessage instanceof LIVChatFileMessage) {
            type = "file";
        } else if (mediaMessage instanceof LIVChatVideoMessage) {
            // A video's first upload is its thumbnail, with type "thumb". MediaSendCallback
            // uploads the video file itself once the thumbnail yields a media id.
            type = "thumb";
            path = ((LIVChatVideoMessage) mediaMessage).getThumbnailPath();
        } else {
            // Any other media subtype throws here, after onSendMessageStart has already fired.
            throw new IllegalArgumentException("cannot support messageContent=" + messageContent.getClass().getSimpleName());
        }

        FileTransfer.getInstance().uploadFile(path, type, new MediaSendCallback(this, message, listener));
    }

    public void sendMessage(Message message, LIVSendMessageListener listener) {
        if (message == null || message.getMessageContent() == null) {
            throw new IllegalArgumentException("messageContent is null.");
        }

        // Every failure path assigns error and falls through to the single onSendMessageError call
        // at the end. The success path returns right after posting.
        LIVError error;
        if (ChatData.getInstance().getUserInfo() == null) {
            message.setSentStatus(7);
            error = LIVError.createError(106);
        } else {
            LIVMessageContent messageContent = message.getMessageContent();
            if (messageContent instanceof LIVChatMessage || messageContent instanceof LIVRobotBeginMessage) {
                String token = this.getToken();
                if (TextUtils.isEmpty(token)) {
                    message.setSentStatus(7);
                    error = LIVError.createError(101);
                } else {
                    String url = ServerConfig.getOperatorSendMsgUrl() + "?token=" + token;
                    String text = MessageSerializer.serialize(messageContent);
                    // An empty serialization is reported as error 106 before onSendMessageStart. A
                    // JSON parse failure is reported as error 105, after the start.
                    if (!TextUtils.isEmpty(text)) {
                        message.setSentStatus(5);
                        listener.onSendMessageStart(message);

                        try {
                            JSONObject jsonObject = new JSONObject(text);
                            jsonObject = this.appendCommonFields(jsonObject, message.getChatMsgId());
                            // TextSendCallback turns the HTTP outcome into status 6 or 7 on the
                            // main thread.
                            FileTransfer.getInstance().postJson(url, jsonObject, new TextSendCallback(this, message, listener));
                            return;
                        } catch (JSONException e) {
                            message.setSentStatus(7);
                            error = LIVError.createError(105);
                        }
                    } else {
                        message.setSentStatus(7);
                        error = LIVError.createError(106);
                    }
                }
            } else {
                throw new IllegalArgumentException("cannot support messageContent=" + messageContent.getClass().getSimpleName());
            }
        }

        listener.onSendMessageError(message, error);
    }


    /**
     * Each kind of robot content goes to its own endpoint: evaluations, predictions and text each
     * have a separate URL. This method never changes the Message's sent status.
     */
    public void sendRobotMessage(Message message, LIVSendRobotMessageListener listener) {
        if (message == null || message.getMessageContent() == null) {
            throw new IllegalArgumentException("messageContent is null.");
        }

        LIVError error;
        if (ChatData.getInstance().getUserInfo() == null) {
            error = LIVError.createError(106);
        } else {
            String token = this.getToken();
            if (TextUtils.isEmpty(token)) {
                error = LIVError.createError(101);
            } else {
                String url;
                LIVMessageContent messageContent = message.getMessageContent();
                if (messageContent instanceof LIVRobotEvaluateMessage) {
                    url = ServerConfig.getEvaluateUrl() + "?token=" + token;
                } else if (messageContent instanceof LIVRobotPredictionMessage) {
                    url = ServerConfig.getPredictionUrl() + "?token=" + token;
                } else {
                    if (!(messageContent instanceof LIVRobotTextMessage)) {
                        throw new IllegalArgumentException("cannot support messageContent=" + messageContent.getClass().getSimpleName());
                    }

                    url = ServerConfig.getSendRobotMsgUrl() + "?token=" + token;
                }

                // onSendMessageStart fires before serialization. An empty serialization (106) or a
                // parse failure (105) therefore reaches the listener after a start, while missing
                // user info (106) or a missing token (101) reaches it without one.
                listener.onSendMessageStart(message);
                String text = MessageSerializer.serialize(messageContent);
                if (!TextUtils.isEmpty(text)) {
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        jsonObject = this.appendCommonFields(jsonObject, message.getChatMsgId());
                        FileTransfer.getInstance().postJson(url, jsonObject, new RobotSendCallback(this, message, listener));
                        return;
                    } catch (JSONException e) {
                        error = LIVError.createError(105);
                    }
                } else {
                    error = LIVError.createError(106);
                }
            }
        }

        listener.onSendMessageError(message, error);
    }
}
