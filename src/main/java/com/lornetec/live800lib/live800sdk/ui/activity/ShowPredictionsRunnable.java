/*
 * Shows robot predictions under the input box on the UI thread, but only while they still match
 * what the user typed.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.text.TextUtils;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.message.robot.LIVRobotPredictionMessage;

import java.util.ArrayList;

class ShowPredictionsRunnable implements Runnable {
    final RobotPredictionListener parent;
    final Message message;
    final ArrayList predictions;

    ShowPredictionsRunnable(RobotPredictionListener parent, Message message, ArrayList predictions) {
        this.parent = parent;
        this.message = message;
        this.predictions = predictions;
    }

    @Override
    public void run() {
        String keyword = ((LIVRobotPredictionMessage)this.message.getMessageContent()).getKeywords();
        // The message's content must be a LIVRobotPredictionMessage; predictions are shown only
        // when the input is non-empty and equals its keywords, so a reply to older text is
        // dropped, e.g. keywords "ab" with input "abc" shows nothing.
        if (!TextUtils.isEmpty(parent.activity.inputView.getInputViewContent()) &&
                keyword.equals(parent.activity.inputView.getInputViewContent())) {
            parent.activity.inputView.showRelatedItems(this.predictions, keyword);
        }
    }
}
