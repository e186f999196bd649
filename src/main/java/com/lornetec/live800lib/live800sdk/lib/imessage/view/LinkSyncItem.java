package com.lornetec.live800lib.live800sdk.lib.imessage.view;

/**
 * One row of the product-link list: three texts, a picture URL and the link opened on a tap.
 */
public class LinkSyncItem {

    private String firstText;
    private String thirdText;
    private String fourthText;
    private String imageUrl;
    private String linkUrl;

    public LinkSyncItem(String firstText, String thirdText, String fourthText, String imageUrl, String linkUrl) {
        this.firstText = firstText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getThirdText() {
        return thirdText;
    }

    public String getFourthText() {
        return fourthText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
