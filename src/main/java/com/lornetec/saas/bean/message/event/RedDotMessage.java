/*
 * Event message carrying an unread count, set by the constructor and replaceable through its
 * setter.
 */
package com.lornetec.saas.bean.message.event;

public class RedDotMessage extends EventMessage{

    private int unReadNumber;

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public RedDotMessage(int number){
        this.unReadNumber = number;
    }

}
