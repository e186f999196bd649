/*
 * Evaluation event body; the target message id, the rating value and free text are all fixed at
 * construction, with no setters.
 */
package com.lornetec.live800lib.live800sdk.request;

public class LIVChatEvaluateRequest extends LIVRequest {
    private String msgType = "event";
    private String eventType = "evaluate";
    private String msgId;
    private String value;
    private String content;

    public LIVChatEvaluateRequest(String msgId, String value, String content) {
        this.msgId = msgId;
        this.value = value;
        this.content = content;
    }
}
