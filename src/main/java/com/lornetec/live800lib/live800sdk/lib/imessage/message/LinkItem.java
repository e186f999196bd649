/*
 * A product card built from the five values of one pushed product, read back through card-style
 * getters.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.message;

/**
 * One product card pushed with a text message: name, price, picture URL, material and picture.
 */
public class LinkItem {

    private String name;
    private String price;
    private String picUrl;
    private String material;
    private String pic;

    public LinkItem(String name, String price, String picUrl, String material, String pic) {
        this.name = name;
        this.price = price;
        this.picUrl = picUrl;
        this.material = material;
        this.pic = pic;
    }

    /**
     * The getters pair up on the fields: name is the title, price is both content and subtitle,
     * picUrl is the icon, material is both url and color, and pic is both action and id.
     */
    public String getTitle() {
        return name;
    }

    public String getContent() {
        return price;
    }

    public String getSubtitle() {
        return price;
    }

    public String getIcon() {
        return picUrl;
    }

    public String getUrl() {
        return material;
    }

    public String getColor() {
        return material;
    }

    public String getAction() {
        return pic;
    }

    public String getId() {
        return pic;
    }
}
