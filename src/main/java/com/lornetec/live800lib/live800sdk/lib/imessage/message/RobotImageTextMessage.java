/*
 * Holds a robot image-text message: head and body from HeadBodyMessage, a label fixed at
 * construction, and title, hint, subtitle, level and option list set afterwards. The multiSelect
 * flag defaults to false and routing info can be attached and read back. Only the type, head, body
 * and label are set in the constructor.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.message;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.EvaluationListener;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;

import java.util.ArrayList;

public class RobotImageTextMessage extends HeadBodyMessage {

    private String title;
    private String hint;
    private String subtitle;

    /**
     * Defaults to 1 until setLevel replaces it.
     */
    private int level = 1;
    private ArrayList<String> options;

    /**
     * Options count as single-choice until setMultiSelect(true) is called.
     */
    private boolean multiSelect = false;
    /**
     * Starts false, and no setter here changes it.
     */
    private boolean selected = false;

    private RoutingInfo routingInfo;

    private EvaluationListener listener;
    private String label;


    /**
     * The first argument becomes the list item type via setType.
     */
    public RobotImageTextMessage(int cardRobot, String head, String body, String label) {
        super(head, body);
        super.setType(cardRobot);
        this.label = label;


    }


    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getHint() {
        return hint;
    }

    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    public EvaluationListener getListener() {
        return listener;
    }

    public String getLabel() {
        return label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The list is kept as passed, not copied, so later changes by the caller show up here.
     */
    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getLevel() {
        return level;
    }

}
