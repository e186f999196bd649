/*
 * Gets the result of a robot-message post started by MessageSender.sendRobotMessage and moves it
 * to the main thread. A reply string goes to SendResponseTask and an error to SendFailureTask,
 * each with this callback as owner. The constructor accepts only evaluate, prediction or text
 * robot content and throws for anything else.
 */
package com.lornetec.live800lib.network.chat;

import com.lornetec.live800lib.network.TextListener;
import com.google.gson.Gson;
import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotEvaluateMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotTextMessage;

class RobotSendCallback implements TextListener {
    final MessageSender sender;
    Message message;
    private LIVMessageContent content;
    LIVSendRobotMessageListener listener;
    Gson parser;

    public RobotSendCallback(MessageSender sender, Message message, LIVSendRobotMessageListener listener) {
        this.sender = sender;
        this.message = message;
        this.content = message.getMessageContent();
        if (!(this.content instanceof LIVRobotEvaluateMessage) && !(this.content instanceof LIVRobotPredictionMessage) && !(this.content instanceof LIVRobotTextMessage)) {
            throw new IllegalArgumentException("messageContent must be LIVRobotEvaluateMessage,LIVRobotPredictionMessage or LIVRobotTextMessage.");
        } else {
            this.listener = listener;
            // Each callback gets its own Gson.
            this.parser = new Gson();
        }
    }

    @Override
    public void onError(int i, Exception e) {
        // Both outcomes are posted to mainHandler, so SendFailureTask and SendResponseTask run on the
        // main thread. The error code and exception are not passed on.
        MessageSender.mainHandler.post(new SendFailureTask(this));
    }

    @Override
    public void onResult(String result) {
        // The raw reply string is passed on unparsed for the posted task to interpret.
        MessageSender.mainHandler.post(new SendResponseTask(this, result));
    }

}
