/*
 * Holds one conversation row: visitor id and name, latest message text, an im type string, an
 * unread count and the item type a multi-type list adapter uses to choose a layout. It can cross
 * Android component boundaries as a Parcel, and writeToParcel and CREATOR must keep the same field
 * order for that to work. isDesktopBeanLegal screens out rows that have no visitor id or no
 * message text.
 */
package com.lornetec.saas.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DesktopBean implements Parcelable, MultiItemEntity {

    /**
     * Returned by getItemType for the adapter; any int the caller sets is accepted.
     */
    private int itemType;

    private String visitorId;

    private String visitorName;

    /**
     * 未读消息数
     */
    private int unReadNumber = 0;

    private String messageContent;

    private String imType;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getImType() {
        return imType;
    }

    public void setImType(String imType) {
        this.imType = imType;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public int getUnReadNumber() {
        return unReadNumber;
    }

    public void setUnReadNumber(int unReadNumber) {
        this.unReadNumber = unReadNumber;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * 判断DesktopBean对象是否合法
     */
    public static boolean isDesktopBeanLegal(DesktopBean desktopBean) {
        // Legal means a non-null bean, a visitorId that is neither null nor empty, and a non-null
        // messageContent. An empty message still passes: id "v1" with content "" returns true,
        // while id "" returns false.
        if (desktopBean == null) {
            return false;
        } else {
            if (TextUtils.isEmpty(desktopBean.getVisitorId())) {
                return false;
            } else {

                return desktopBean.getMessageContent() != null;
            }
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is itemType, visitorId, visitorName, messageContent, imType,
        // unReadNumber. createFromParcel reads in exactly this order, so adding or reordering a
        // field means changing both methods.
        dest.writeInt(this.itemType);
        dest.writeString(this.visitorId);
        dest.writeString(this.visitorName);
        dest.writeString(this.messageContent);
        dest.writeString(this.imType);
        dest.writeInt(this.unReadNumber);
    }

    public static final Creator<DesktopBean> CREATOR = new Creator<DesktopBean>() {
        @Override
        public DesktopBean createFromParcel(Parcel source) {
            // Rebuilds the bean through the no-argument constructor and setters, reading each
            // value in the order writeToParcel wrote it.
            DesktopBean desktopBean = new DesktopBean();
            desktopBean.setItemType(source.readInt());
            desktopBean.setVisitorId(source.readString());
            desktopBean.setVisitorName(source.readString());
            desktopBean.setMessageContent(source.readString());
            desktopBean.setImType(source.readString());
            desktopBean.setUnReadNumber(source.readInt());
            return desktopBean;
        }

        @Override
        public DesktopBean[] newArray(int size) {
            return new DesktopBean[size];
        }
    };

}
