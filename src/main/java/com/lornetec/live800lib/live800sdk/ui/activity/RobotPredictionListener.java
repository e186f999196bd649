/*
 * Receives the reply to a robot prediction request. When the reply content is a
 * LIVCSRobotPredictionMessage with a predictions list, it posts ShowPredictionsRunnable to the UI
 * thread; start and error callbacks, other reply types and null lists are ignored.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.error.LIVError;
import com.lornetec.live800lib.live800sdk.listener.LIVSendRobotMessageListener;
import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import com.lornetec.live800lib.live800sdk.message.robot.LIVCSRobotPredictionMessage;

import java.util.ArrayList;

class RobotPredictionListener implements LIVSendRobotMessageListener {
    final LIVChatActivity activity;

    RobotPredictionListener(LIVChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendMessageStart(Message message) {

    }

    @Override
    public void onSendMessageSuccess(Message kvMessage, Message message) {
        if (message != null) {
            LIVMessageContent messageContent = message.getMessageContent();
            if (messageContent instanceof LIVCSRobotPredictionMessage) {
                ArrayList<String> predictions = ((LIVCSRobotPredictionMessage)messageContent).getPredictions();
                if (predictions != null) 
                    this.activity.runOnUiThread(new ShowPredictionsRunnable(this, kvMessage, predictions));
            }
        }
    }

    @Override
    public void onSendMessageError(Message message, LIVError error) {

    }
}
