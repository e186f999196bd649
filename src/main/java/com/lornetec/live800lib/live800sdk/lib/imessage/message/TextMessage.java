/*
 * Holds a styled text chat message: a SpannableString content plus a link, tags, priority, title,
 * routing info and a list of link elements. The constructor sets only the content and the list
 * item type. Other fields keep their defaults until their setters run.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.message;

import android.text.SpannableString;

import com.lornetec.live800lib.live800sdk.request.RoutingInfo;

import java.util.ArrayList;

public class TextMessage extends SpannableMessage {


    private String link;        //链接
    private boolean expanded = false;       //是否展开
    private ArrayList<String> tags;
    /**
     * Defaults to 1 until setPriority is called.
     */
    private int priority = 1;           //优先级
    /**
     * A new message is visible until setVisible(false) is called.
     */
    private boolean visible = true;         //是否可见
    private boolean pinned = false;
    /**
     * Created empty up front, so getElements never returns null.
     */
    private ArrayList<LinkItem> elements = new ArrayList<>();
    private String title;
    private RoutingInfo routingInfo;


    /**
     * The styled string becomes the content and the int becomes the list item type.
     */
    public TextMessage(SpannableString botCourseName, int contentTimestamp) {
        super.setContent(botCourseName);
        super.setType(contentTimestamp);

    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isPinned() {
        return pinned;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getPriority() {
        return priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list, so changes a caller makes to it change this message.
     */
    public ArrayList<LinkItem> getElements() {
        return elements;
    }

    public String getLink() {
        return link;
    }

    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }


}
