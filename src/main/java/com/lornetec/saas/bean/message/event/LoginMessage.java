/*
 * Event message reporting a login outcome: one of the codes 0 to 7, text for failure and for
 * success, the LoginInfo, and two parsed XML messages. Senders fill the fields through setters,
 * and receivers read them back. havePrivateFaqPermission derives a permission from the attached
 * 808 message alone.
 */
package com.lornetec.saas.bean.message.event;

import com.lornetec.saas.activity.login.LoginInfo;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml808Message;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml853Message;

public class LoginMessage extends EventMessage {

    public static final int LOGIN_MESSAGE_SUCCESS = 0;
    public static final int LOGIN_MESSAGE_ERROR_ACCOUNT = 1;
    public static final int LOGIN_MESSAGE_ERROR_VERIFICATION = 2;
    public static final int LOGIN_MESSAGE_ERROR_NETWORK = 3;
    public static final int LOGIN_MESSAGE_ERROR_TOKEN = 4;
    public static final int LOGIN_MESSAGE_SWITCH_SERVER = 5;
    public static final int LOGIN_MESSAGE_UNKNOWN_ERROR = 6;
    public static final int LOGIN_MESSAGE_SERVER_URL_ERROR = 7;

    /**
     * Text for a failure; success text is kept separately in messageSuccessContent.
     */
    private String messageContent;
    private String messageSuccessContent;
    private LoginInfo loginInfo;
    private Xml853Message xml853Message;
    private Xml808Message xml808Message;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    public Xml853Message getXml853Message() {
        return xml853Message;
    }

    public void setXml853Message(Xml853Message xml853Message) {
        this.xml853Message = xml853Message;
    }

    public Xml808Message getXml808Message() {
        return xml808Message;
    }

    public void setXml808Message(Xml808Message xml808Message) {
        this.xml808Message = xml808Message;
    }

    /**
     * Returns false when no 808 message is attached. Otherwise it splits getPlg() on commas and
     * returns true only when some entry equals "28_1" exactly. For example, "12_0,28_1" gives
     * true, while "28_10" and " 28_1" give false. getPlg() must not be null here, or split throws.
     */
    public boolean havePrivateFaqPermission(){
        if (xml808Message == null){
            return false;
        }
        String plgArray[] = xml808Message.getPlg().split(",");
        for (String plg : plgArray){
            if ("28_1".equals(plg)){
                return true;
            }
        }
        return false;
    }

    public String getMessageSuccessContent() {
        return messageSuccessContent;
    }

    public void setMessageSuccessContent(String messageSuccessContent) {
        this.messageSuccessContent = messageSuccessContent;
    }
}
