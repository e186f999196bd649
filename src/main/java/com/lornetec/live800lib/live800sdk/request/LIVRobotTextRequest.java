/*
 * Body carrying only a text string, fixed at construction.
 */
package com.lornetec.live800lib.live800sdk.request;

public class LIVRobotTextRequest extends LIVRequest {
    private String content;

    public LIVRobotTextRequest(String content) {
        this.content = content;
    }
}
