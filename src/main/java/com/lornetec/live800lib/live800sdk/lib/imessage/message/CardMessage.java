/*
 * Holds a card chat message: head and body text, a caption and a list of image-text items, plus an
 * optional link, routing info, image URLs, a thumbnail and a position index. The constructor fixes
 * the list item type and the items, and setters fill in the rest afterwards. Fields that are never
 * set stay null, except the index and flags, which have defaults.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.message;

import com.lornetec.live800lib.live800sdk.lib.imessage.model.ImageTextItem;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;

import java.util.ArrayList;

public class CardMessage extends HeadBodyMessage {

    private String caption;

    private String url;

    private RoutingInfo routingInfo;

    /**
     * Starts at 1 rather than 0, so a card that never calls setIndex reports 1.
     */
    private int index = 1;
    private boolean loading = false;
    /**
     * Cards are not clickable until setClickable(true) is called.
     */
    private boolean clickable = false;

    private ArrayList<ImageTextItem> imageItems;
    private ArrayList<String> images;
    private String thumbnailUrl;

    /**
     * The item list is stored as passed, not copied, so later changes made by the caller show in
     * the card.
     */
    public CardMessage(int type, String head, String body, String caption, ArrayList<ImageTextItem> imageItems) {
        super(head, body);
        super.setType(type);
        this.caption = caption;
        this.imageItems = imageItems;
    }

    /**
     * Routing info is kept only so getRoutingInfo can hand it back; the card itself does nothing
     * with it.
     */
    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getIndex() {
        return index;
    }


    public ArrayList<ImageTextItem> getImageItems() {
        return imageItems;
    }

    public boolean isLoading() {
        return loading;
    }

    public String getCaption() {
        return caption;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public boolean isClickable() {
        return clickable;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

}
