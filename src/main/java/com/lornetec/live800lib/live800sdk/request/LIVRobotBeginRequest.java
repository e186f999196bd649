/*
 * Robot-to-operator handoff body. It holds fixed event type strings plus the robot transcript,
 * visitor profile, routing and origin, all set through setters. The nested InfoBean,
 * RoutingInfoBean and RequestInfoBean add nothing to the LIVConnectRequest beans they extend, so
 * they take the same setters.
 */
package com.lornetec.live800lib.live800sdk.request;

import java.util.ArrayList;

/**
 * Body that hands a robot chat to an operator.
 */
public class LIVRobotBeginRequest extends LIVRequest {
    private String msgType = "event";
    private String eventType = "robotBegin";
    private RobotInfoBean robotInfo;
    private String userAccount;
    private InfoBean info;
    private RoutingInfoBean routingInfo;
    private RequestInfoBean requestInfo;
    private String deviceToken;
    private String prplType;
    private String nickname;

    public void setRobotInfo(RobotInfoBean robotInfo) {
        this.robotInfo = robotInfo;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setRoutingInfo(RoutingInfoBean routingInfo) {
        this.routingInfo = routingInfo;
    }

    public void setRequestInfo(RequestInfoBean requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPrplType(String prplType) {
        this.prplType = prplType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public static class InfoBean extends LIVConnectRequest.InfoBean {
    }

    public static class RoutingInfoBean extends LIVConnectRequest.RoutingInfoBean {
    }

    public static class RequestInfoBean extends LIVConnectRequest.RequestInfoBean {
    }

    /**
     * Transcript of the robot chat: start and end times as longs, and the question-answer pairs in
     * list order.
     */
    public static class RobotInfoBean {
        private long chatStartTime;
        private long chatEndTime;
        private ArrayList<QaListBean> qaList;

        public void setChatStartTime(long chatStartTime) {
            this.chatStartTime = chatStartTime;
        }

        public void setChatEndTime(long chatEndTime) {
            this.chatEndTime = chatEndTime;
        }

        /**
         * Stores the list passed in, not a copy, so later changes by the caller show in the
         * request.
         */
        public void setQaList(ArrayList<QaListBean> qaList) {
            this.qaList = qaList;
        }

        /**
         * One exchange; unlike the chat times, its time is a string, fixed at construction.
         */
        public static class QaListBean {
            private String question;
            private String answer;
            private String time;

            public QaListBean(String question, String answer, String time) {
                this.question = question;
                this.answer = answer;
                this.time = time;
            }
        }
    }
}
