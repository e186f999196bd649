/*
 * Content marking the start of an operator chat, with operator, skill, prplType and place fields.
 * No constructor or setter here assigns them, so they are read-only once filled, for example by
 * Gson from the stored form.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

public class LIVChatBeginMessage extends LIVChatMessage {
    private String operatorId;
    private String skillId;
    private String prplType;
    private String province;
    private String area;
    private String city;

    public String getOperatorId() {
        return operatorId;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getPrplType() {
        return prplType;
    }

    public String getProvince() {
        return province;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }
}
