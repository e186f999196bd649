/*
 * Holds one prompt setting: its type, a fixed name derived from that type, and an ON/OFF status
 * that starts as OFF until it is set.
 */
package com.lornetec.saas.mudole.notify;

/**
 * desc: 提示音、振动配置
 */
public class InformItem {
    private InformType type;
    private String name;
    private InformStatus status = InformStatus.OFF;

    public InformItem(InformType type) {
        // The name is also the XML attribute read by InformConfigParser and the SharedPrefs key
        // used by InformManager. Changing a value in typeToName affects both.
        String name = typeToName(type);

        this.type = type;
        this.name = name;
    }

    public InformType getType() {
        return type;
    }

    public InformStatus getStatus() {
        return status;
    }

    public void setStatus(InformStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("status is null.");
        }

        this.status = status;
    }

    // 1:ON  0:OFF
    public String toJson(InformStatus status) {
        // Serialises the status passed in, not the field. For example, ON on a TRANSFER_REQUEST
        // item gives {"name": "transferRequestSet","switch": "1"}. A null status fails at the
        // switch.
        String switchValue;
        switch (status) {
            case ON:
                switchValue = "1";
                break;
            case OFF:
                switchValue = "0";
                break;
            default:
                throw new IllegalArgumentException("Only support ON and OFF.");
        }

        String json = "{" +
                "\"name\": \"%s\"," +
                "\"switch\": \"%s\"}";
        return String.format(json, name, switchValue);
    }

    /**
     * Throws for null or for any type without a case; every current InformType has a case.
     */
    static String typeToName(InformType type) {
        switch (type) {
            case VOICE:
                return "voice";
            case VIBRATION:
                return "vibration";
            case TRANSFER_REQUEST:
                return "transferRequestSet";
            case TRANSFER_REJECTED:
                return "transferRejectedSet";
            case SUFFER_VISITOR:
                return "sufferVisitorSet";
            case CONVERSATION_CONNECTED:
                return "conversationConnectedSet";
            case WAIT_FOR_ACCEPT:
                return "waitForAcceptSet";
        }

        throw new IllegalArgumentException("unknown informType.");
    }
}
