/*
 * Event body that starts a chat. msgType and eventType are fixed strings. The routing and request
 * beans are created empty, so callers fill them through the getters.
 */
package com.lornetec.live800lib.live800sdk.request;

public class LIVChatBeginRequest extends LIVRequest {
    private String msgType = "event";
    private String eventType = "begin";
    private LIVConnectRequest.RoutingInfoBean routingInfo = new LIVConnectRequest.RoutingInfoBean();
    private LIVConnectRequest.RequestInfoBean requestInfo = new LIVConnectRequest.RequestInfoBean();
    /**
     * Left null unless setPrplType is called.
     */
    private String prplType;

    public LIVConnectRequest.RoutingInfoBean getRoutingInfo() {
        return routingInfo;
    }

    public LIVConnectRequest.RequestInfoBean getRequestInfo() {
        return requestInfo;
    }

    public void setPrplType(String prplType) {
        this.prplType = prplType;
    }
}
