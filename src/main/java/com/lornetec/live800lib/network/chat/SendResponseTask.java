/*
 * Handles the server's reply to a sent message and reports the outcome to the sending callback's
 * listener. A body that is not a JSON object, or a code other than "0", sets the message's sent
 * status to 7 and calls onSendMessageError. For code "0", only the first element of the content
 * array is read. It is deserialized with sender.parser according to msgType and wrapped as a
 * received Message through MessageBuilder. onSendMessageSuccess then gets the sent message and
 * that reply, which is null for missing content, an unknown type or malformed content.
 */
package com.lornetec.live800lib.network.chat;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.robot.LIVCSRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotSwitchToOperatorMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.util.LogUtil;
import com.lornetec.live800sdk.R;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SendResponseTask implements Runnable {
    final String responseJson;
    final RobotSendCallback sender;

    SendResponseTask(RobotSendCallback sender, String responseJson) {
        this.sender = sender;
        this.responseJson = responseJson;
    }

    @Override
    public void run() {
        JSONObject responseJsonObject = null;
        try {
            // A body that does not parse as a JSON object is reported as error 105, and nothing
            // else is read.
            responseJsonObject = new JSONObject(responseJson);
        } catch (JSONException e) {
            LIVError error = LIVError.createError(105);
            sender.message.setSentStatus(7);
            sender.listener.onSendMessageError(sender.message, error);
            return;
        }

        // A missing code or msg becomes "", so a reply with no code takes the error branch below.
        String code = responseJsonObject.optString("code", "");
        String msg = responseJsonObject.optString("msg", "");
        if ("0".equals(code)) {
            JSONArray jsonArray = responseJsonObject.optJSONArray("content");

            LIVMessageContent messageContent = null;
            Message receivedMessage = null;
            // A missing or empty content array still counts as success, only with no reply
            // message.
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                // Taken before parsing and used as the reply's receive time.
                Long timeReceived = System.currentTimeMillis();

                // Four kinds of reply are parsed. Any other msgType leaves messageContent null, so
                // success is reported with a null reply.
                String msgType = jsonObject.optString("msgType", "");
                try {
                    if ("robotText".equals(msgType)) {
                        messageContent = sender.parser.fromJson(jsonObject.toString(), LIVRobotTextMessage.class);
                        //将文本机器人消息中的转人工占位符替换为链接
                        String replaceStr = "<a href=\"customer://bizmsgmenu?msgmenucontent=test\">" + ChatData.getInstance().getAppContext().getResources().getString(R.string.liv_chat_title_1) + "</a>";
                        String content = ((LIVRobotTextMessage) messageContent).getContent().replaceAll
                                ("#staffService#", replaceStr);
                        ((LIVRobotTextMessage) messageContent).setContent(content);
                        // Each related question is replaced in place by
                        // MessageSender.stripWhitespace's result. Removing index i and inserting
                        // at i keeps the size unchanged, so a two-item list is handled at index 0
                        // and then index 1, and every entry is visited once.
                        ArrayList<String> relatedQuestions = ((LIVRobotTextMessage) messageContent).getRelatedQuestions();
                        if (relatedQuestions != null && relatedQuestions.size() > 0) {
                            for (int i = 0; i < relatedQuestions.size(); i++) {
                                String relatedQuestion = relatedQuestions.get(i);
                                relatedQuestions.remove(i);
                                String s = MessageSender.stripWhitespace(relatedQuestion);
                                relatedQuestions.add(i, s);
                            }
                        }

                    } else if ("robotNews".equals(msgType)) {
                        messageContent = sender.parser.fromJson(jsonObject.toString(), LIVRobotTextAndImageMessage.class);

                        // Related questions get the same in-place cleanup as for robotText, but
                        // the content text is not changed here.
                        ArrayList<String> relatedQuestions = ((LIVRobotTextAndImageMessage) messageContent).getRelatedQuestions();
                        if (relatedQuestions != null && relatedQuestions.size() > 0) {
                            for (int i = 0; i < relatedQuestions.size(); i++) {
                                String relatedQuestion = relatedQuestions.get(i);
                                relatedQuestions.remove(i);
                                String s = MessageSender.stripWhitespace(relatedQuestion);
                                relatedQuestions.add(i, s);
                            }
                        }

                    } else if ("robotPrediction".equals(msgType)) {
                        // robotPrediction replies are parsed as LIVCSRobotPredictionMessage, not
                        // as the LIVRobotPredictionMessage type that outgoing prediction requests
                        // use.
                        messageContent = sender.parser.fromJson(jsonObject.toString(), LIVCSRobotPredictionMessage.class);
                    } else if ("event".equals(msgType)
                            && "robotSwitchToOperator".equals(jsonObject.optString("eventType", ""))) {
                        messageContent = sender.parser.fromJson(jsonObject.toString(), LIVRobotSwitchToOperatorMessage.class);
                    }
                } catch (JsonSyntaxException e) {
                    LogUtil.log("LIVSender", "Gson format error,json=" + jsonObject.toString());
                    LogUtil.logException(e);
                    sender.listener.onSendMessageSuccess(sender.message, null);
                    return;
                }

                if (messageContent != null) {
                    receivedMessage = MessageBuilder.buildMessage
                            (messageContent, 2, timeReceived, "");
                }
            }
            sender.listener.onSendMessageSuccess(sender.message, receivedMessage);

        } else {
            // The server's own code and msg are carried into the error, so the listener sees the
            // reason the server gave.
            LIVError error = LIVError.createServiceResponseError(code, msg);
            sender.message.setSentStatus(7);
            sender.listener.onSendMessageError(sender.message, error);
        }
    }
}
