/*
 * Event message codes for connect success, connect error and reconnect-login error.
 */
package com.lornetec.saas.bean.message.event;

public class ConnectMessage extends EventMessage {
    public static final int CONNECT_SUCCESS = 0;
    public static final int CONNECT_ERROR = 1;
    public static final int RECONNECT_LOGIN_ERROR = 2;
}
