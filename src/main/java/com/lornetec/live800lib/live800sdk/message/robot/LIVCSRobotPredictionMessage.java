/*
 * Robot message content holding a list of predicted phrases. No constructor or setter assigns the
 * fields here, so getPredictions returns null unless something outside this class fills them.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;
import java.util.ArrayList;

/**
 * The robot's predictions for typed keywords (msgType robotPrediction).
 */
public class LIVCSRobotPredictionMessage extends LIVMessageContent {
    private String msgType;
    private ArrayList<String> predictions;

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getPredictions() {
        return predictions;
    }
}
