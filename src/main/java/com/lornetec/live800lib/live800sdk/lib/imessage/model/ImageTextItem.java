package com.lornetec.live800lib.live800sdk.lib.imessage.model;

/**
 * One picture-and-title entry of a card (a robot news item): picture URL, link URL and title.
 */
public class ImageTextItem {

    private String imageUrl;
    private String url;
    private String title;

    public ImageTextItem(String imageUrl, String url, String title) {
        this.imageUrl = imageUrl;
        this.url = url;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The link URL of the entry.
     */
    public String getContent() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
