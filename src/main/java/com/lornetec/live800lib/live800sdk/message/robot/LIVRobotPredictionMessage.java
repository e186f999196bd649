/*
 * Message content holding one keywords string, fixed at construction and read-only afterwards,
 * matching the single field of LIVRobotPredictionRequest.
 */
package com.lornetec.live800lib.live800sdk.message.robot;

import com.lornetec.live800lib.live800sdk.message.LIVMessageContent;

public class LIVRobotPredictionMessage extends LIVMessageContent {
    private String keywords;

    public LIVRobotPredictionMessage(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
