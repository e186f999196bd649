/*
 * Connection body built from the account, user and token, then completed through setters. Its
 * three nested beans carry the visitor profile, the routing target and the origin of the visit.
 * LIVChatBeginRequest reuses these beans and LIVRobotBeginRequest extends them.
 */
package com.lornetec.live800lib.live800sdk.request;

/**
 * Body of init/getInfo. The constructor takes the app key, the user id and the stored token.
 */
public class LIVConnectRequest extends LIVRequest {
    /**
     * Constant for every instance; no setter can change these two.
     */
    private String channelType = "sdkchat";
    private String mobileOsName = "android";
    private String serviceAccount;
    /**
     * Set by the constructor and replaceable by setUserAccount, so the last value set is the one
     * held.
     */
    private String userAccount;
    private String token;
    private InfoBean info;
    private RoutingInfoBean routingInfo;
    private RequestInfoBean requestInfo;
    private String deviceToken;
    private String prplType;
    private String nickname;
    private String lastGetInfoTime;
    private String lan;
    /**
     * nonce, signature, v1 and timestamp are plain strings. Nothing in this class computes or
     * checks them, so any signing happens in the caller.
     */
    private String nonce;
    private String signature;
    private String v1;
    private String timestamp;

    /**
     * Only these three fields are set here; every optional field stays null until its setter runs.
     */
    public LIVConnectRequest(String serviceAccount, String userAccount, String token) {
        this.serviceAccount = serviceAccount;
        this.userAccount = userAccount;
        this.token = token;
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

    public void setLastGetInfoTime(String lastGetInfoTime) {
        this.lastGetInfoTime = lastGetInfoTime;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setV1(String v1) {
        this.v1 = v1;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Visitor profile fields, write-only here. LIVRobotBeginRequest.InfoBean extends it, so the
     * same setters fill the robot handoff body.
     */
    public static class InfoBean {
        private String userId;
        private String loginName;
        private String name;
        private String grade;
        private String gender;
        private String mobileNo;
        private String memo;
        /**
         * A free-form string; this class does not parse it.
         */
        private String other;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }

    /**
     * Routing target. LIVChatBeginRequest creates one empty by default. The public RoutingInfo
     * class has the same three fields, with getters instead of setters.
     */
    public static class RoutingInfoBean {
        private String operatorId;
        private String skillId;
        private String other;

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public void setSkillId(String skillId) {
            this.skillId = skillId;
        }

        public void setOther(String other) {
            this.other = other;
        }
    }

    /**
     * Origin of the visit; it mirrors RequestInfo field for field, so a caller can copy across one
     * setter per getter.
     */
    public static class RequestInfoBean {
        private String ip;
        private String enterUrl;
        private String referrer;
        private String province;
        private String area;
        private String city;
        private String remark;

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setEnterUrl(String enterUrl) {
            this.enterUrl = enterUrl;
        }

        public void setReferrer(String referrer) {
            this.referrer = referrer;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
