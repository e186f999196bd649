/*
 * Event message defining two codes: 0 for go, 1 for back.
 */
package com.lornetec.saas.bean.message.event;

public class JSEventMessage extends EventMessage {

    public static final int JS_GO = 0;
    public static final int JS_BACK = 1;

}
