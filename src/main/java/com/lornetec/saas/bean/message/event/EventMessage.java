/*
 * Base event holding one int code through plain accessors; it is 0 until set.
 */
package com.lornetec.saas.bean.message.event;

/**
 * RxBus事件的基类，携带一个事件码
 */
public class EventMessage {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
