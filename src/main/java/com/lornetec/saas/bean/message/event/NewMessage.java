/*
 * Event message carrying a stored Message together with a tp string and the id of its visitor. The
 * constructor sets those three, and every field can be replaced through its setter. The
 * isUpdateMessage flag is not a constructor argument.
 */
package com.lornetec.saas.bean.message.event;

import com.lornetec.saas.bean.db.Message;

public class NewMessage extends EventMessage {
    private String tp;
    private Message message;
    private String visitorId;
    /**
     * Defaults to false until setUpdateMessage is called, so a new instance is not marked as an
     * update.
     */
    private boolean isUpdateMessage;


    public NewMessage(String tp, Message message, String visitorId) {
        this.tp = tp;
        this.message = message;
        this.visitorId = visitorId;
    }

    public boolean isUpdateMessage() {
        return isUpdateMessage;
    }

    public void setUpdateMessage(boolean updateMessage) {
        isUpdateMessage = updateMessage;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

}
