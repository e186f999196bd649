/*
 * Text content of an operator chat, optionally with product cards pushed along with it.
 */
package com.lornetec.live800lib.live800sdk.message.chat;

import java.util.ArrayList;

public class LIVChatTextMessage extends LIVChatMessage {
    private String content;
    /** Product cards carried with the text; null when there are none. */
    private ArrayList<LinkSynchronizationBean> list;

    /**
     * Sets only the text, so getList returns null for messages built here.
     */
    public LIVChatTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<LinkSynchronizationBean> getList() {
        return list;
    }

    /**
     * One product card as it arrives in the content. Its five fields match LinkItem's constructor
     * arguments in the same order, and it has only getters.
     */
    public static class LinkSynchronizationBean {
        private String name;
        private String price;
        private String picUrl;
        private String material;
        private String pic;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getMaterial() {
            return material;
        }

        public String getPic() {
            return pic;
        }
    }
}
