/*
 * Event message defining result codes 0 to 2 for automatic connection.
 */
package com.lornetec.saas.bean.message.event;

public class AutoConnectionMessage extends EventMessage {

    public static final int RECEIVE_MESSAGE_SUCCESS = 0;
    public static final int RECEIVE_MESSAGE_ERROR = 1;
    public static final int RECEIVE_MESSAGE_MAIN_ACTIVITY = 2;

}
