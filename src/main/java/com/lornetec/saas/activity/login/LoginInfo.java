/*
 * Holds one set of login form values and carries them between screens and saved state as a
 * Parcelable. validate requires the three credentials to be non-empty, changes any status outside
 * 1 to 4 into 1, and turns a null serverName or loginAlias into an empty string. serverUrl is left
 * as it is. writeToParcel and CREATOR handle the same eight fields in the same order, and remember
 * travels as a single byte.
 */
package com.lornetec.saas.activity.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornetec.base.display.Preconditions;

public class LoginInfo implements Parcelable {
    private String companyId;
    private String operatorName;
    private String password;
    /**
     * Presence status; validate keeps it within 1 to 4.
     */
    private int status;
    private String serverName;
    private String serverUrl;
    private String loginAlias;
    private boolean remember;

    /**
     * 校验，创建时的默认值，将被校验的值。
     */
    public void validate() {
        Preconditions.checkNotEmpty("companyId is empty.", companyId);
        Preconditions.checkNotEmpty("operatorName is empty.", operatorName);
        Preconditions.checkNotEmpty("password is empty.", password);
        // Status values 1 to 4 match the spinner items. Any other value, such as 0 from an int
        // field never set, becomes 1.
        switch (status) {
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            default:
                status = 1;
                break;
        }
        // Only serverName and loginAlias are given empty-string defaults.
        if (serverName == null) {
            serverName = "";
        }
        if (loginAlias == null) {
            loginAlias = "";
        }
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getLoginAlias() {
        return loginAlias;
    }

    public void setLoginAlias(String loginAlias) {
        this.loginAlias = loginAlias;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean isRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel in) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setCompanyId(in.readString());
            loginInfo.setOperatorName(in.readString());
            loginInfo.setPassword(in.readString());
            loginInfo.setStatus(in.readInt());
            loginInfo.setServerName(in.readString());
            loginInfo.setServerUrl(in.readString());
            loginInfo.setLoginAlias(in.readString());
            // Only the byte 1 means true; writeToParcel emits 1 for true and 0 for false.
            loginInfo.setRemember(in.readByte() == 1);
            return loginInfo;
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No special contents such as file descriptors, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyId);
        dest.writeString(operatorName);
        dest.writeString(password);
        dest.writeInt(status);
        dest.writeString(serverName);
        dest.writeString(serverUrl);
        dest.writeString(loginAlias);
        // A boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte((byte) (remember ? 1 : 0));
    }
}
