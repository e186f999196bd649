package com.lornetec.live800lib.live800sdk.request;

/**
 * Which operator or skill group a chat goes to.
 */
public class RoutingInfo {
    private String operatorId;
    private String skillId;
    private String other;

    public String getOperatorId() {
        return operatorId;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getOther() {
        return other;
    }
}
