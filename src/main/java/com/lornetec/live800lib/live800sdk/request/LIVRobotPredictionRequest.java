/*
 * Body carrying only the keywords string, fixed at construction.
 */
package com.lornetec.live800lib.live800sdk.request;

public class LIVRobotPredictionRequest extends LIVRequest {
    private String keywords;

    public LIVRobotPredictionRequest(String keywords) {
        this.keywords = keywords;
    }
}
