package com.lornetec.live800lib.live800sdk.lib.imessage.message;

/**
 * Chat message carrying only a tip string on top of ChatMessage fields.
 */
public class WebMessage extends ChatMessage {

    private String tip;

    public void setUrl(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

}
