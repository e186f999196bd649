/*
 * Turns a visitor's solved or unsolved vote on a robot answer into a robot evaluation message.
 * onStart and onEnd pass the message id with code 2 or 3 and key "solved" or "unsolved" to
 * submitEvaluation, which loads the stored message, reads that key from the answer's "other" JSON
 * and calls sendEvaluation. sendEvaluation saves the code on the local message, builds the
 * evaluation message with the answer's ids and sends it through SdkManager, whose reply
 * EvaluationSendListener adds to the view.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.uimessage.MessageBuilder;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.db.mudole.MessageSQLModule;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;

import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextAndImageMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;
import com.lornetec.live800lib.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationListenerImpl implements com.lornetec.live800lib.live800sdk.lib.imessage.listener.EvaluationListener {

    /**
     * Fetched once when the object is built and shared by the lookup in submitEvaluation and the
     * save in sendEvaluation.
     */
    MessageSQLModule messageModule = SQLModule.getInstance().getMessageSQLModule();

    ChatView view;

    public EvaluationListenerImpl(ChatView view) {
        this.view = view;
    }

    /**
     * Throws RuntimeException when the message or its content is null, and only the two robot
     * message types supply "other". Returns null when the JSON cannot be parsed and "" when the
     * key is absent, e.g. {"solved":"k"} gives "k" for "solved" and "" for "unsolved".
     */
    private String extractOtherField(Message message, String type) {
        if (message == null) {
            throw new RuntimeException("EvaluationListenerImpl:message is null");
        }

        LIVMessageContent messageContent = message.getMessageContent();
        if (messageContent == null) {
            throw new RuntimeException("EvaluationListenerImpl:messageContent is null");
        }

        String other = null;
        if (messageContent instanceof LIVRobotTextMessage) {
            other = ((LIVRobotTextMessage) messageContent).getOther();
        } else if (messageContent instanceof LIVRobotTextAndImageMessage) {
            other = ((LIVRobotTextAndImageMessage) messageContent).getOther();
        }

        JSONObject json = null;
        try {
            json = new JSONObject(other );
        } catch (JSONException e1) {
            LogUtil.printException(e1);
        }

        if (json == null) return null;

        return json.optString(type, "");
    }

    private void submitEvaluation(long messageId, int value, String type) {
        Message message = messageModule.queryDataById(messageId);

        String other = extractOtherField(message, type);
        // A null result stops here, so nothing is saved, sent or refreshed.
        if (other == null) return;

        sendEvaluation(other, value, message);
        view.refreshList();
    }

    @Override
    public void onStart(long messageId) {
        submitEvaluation(messageId, 2, "solved");
    }

    public void sendEvaluation(String other, int value, Message message) {
        // 修改本地满意度状态
        message.setRobotEvaluationCode(value);
        // Saved before the send, so the local code stays even when the send reports an error,
        // since the error callback does nothing.
        messageModule.saveData(message);

        LIVRobotEvaluateMessage evaluateMessage = new LIVRobotEvaluateMessage();
        evaluateMessage.setOther(other);
        String robotChatDetailId = "";
        String answerId = "";
        // Code 2 from onStart becomes "0"; any other code, such as 3 from onEnd, becomes "1".
        String valueString = value == 2 ? "0" : "1";

        LIVMessageContent messageContent = message.getMessageContent();
        if (messageContent instanceof LIVRobotTextMessage) {
            robotChatDetailId = ((LIVRobotTextMessage) messageContent).getRobotChatDetailId();
            answerId = ((LIVRobotTextMessage) messageContent).getAnswerId();
        } else if (messageContent instanceof LIVRobotTextAndImageMessage) {
            robotChatDetailId = ((LIVRobotTextAndImageMessage) messageContent).getRobotChatDetailId();
            answerId = ((LIVRobotTextAndImageMessage) messageContent).getAnswerId();
        }
        evaluateMessage.setRobotChatDetailId(robotChatDetailId);
        evaluateMessage.setValue(valueString);
        evaluateMessage.setAnswerId(answerId);

        Message sendMessage = MessageBuilder.buildMessage(evaluateMessage, 2, System.currentTimeMillis(), "");
        // 访客真正发送消息的地方
        SdkManager.getInstance().sendRobotMessage(sendMessage, new EvaluationSendListener(this));
    }

    @Override
    public void onEnd(long messageId) {
        submitEvaluation(messageId, 3, "unsolved");
    }
}
