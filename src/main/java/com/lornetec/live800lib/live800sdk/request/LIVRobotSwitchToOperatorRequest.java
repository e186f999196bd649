/*
 * Request for a switchToOperator event during a robot chat. The client id, the user info and that
 * user's name (used as nickname) are read from ChatData at construction. If ChatData holds no user
 * info, construction fails with a NullPointerException at the nickname field.
 */
package com.lornetec.live800lib.live800sdk.request;

import com.lornetec.live800lib.session.ChatData;

public class LIVRobotSwitchToOperatorRequest extends LIVRequest {
    private String uniqueKey = ChatData.getInstance().getClientId();
    private String msgType = "event";
    private String eventType = "switchToOperator";
    private String nickname = ChatData.getInstance().getUserInfo().getName();
    /**
     * Stays null unless setRoutingInfo is called after construction.
     */
    private RoutingInfo routingInfo = null;
    private LIVUserInfo info = ChatData.getInstance().getUserInfo();

    public String getEventType() {
        return eventType;
    }

    public LIVUserInfo getInfo() {
        return info;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getNickname() {
        return nickname;
    }

    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }
}
