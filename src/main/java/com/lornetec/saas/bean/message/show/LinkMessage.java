/*
 * Link content with a URL, title and description; only the URL has a getter, so title and desc can
 * be set but not read back through this class.
 */
package com.lornetec.saas.bean.message.show;

/**
 * link message object construction
 */
public class LinkMessage extends BaseMessageContent {
    private String linkUrl;
    private String title;
    private String desc;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
