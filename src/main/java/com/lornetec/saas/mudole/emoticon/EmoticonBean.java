/*
 * Holds one emoticon's lookup key, image location, title, file type and the frame index used for
 * animated images; a new bean starts enabled until setEnabled(false) is called.
 */
package com.lornetec.saas.mudole.emoticon;

/**
 * 表情数据实体类型
 */
public class EmoticonBean {

    private String key;
    private String url;
    private String title;
    private String type;
    private int frameIndex;
    private boolean enabled = true;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public boolean isGif() {
        // The type is a file extension compared ignoring case, so "GIF" counts as well; a null
        // type gives false.
        return "gif".equalsIgnoreCase(type);
    }
}
