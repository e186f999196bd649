/*
 * Plain holder for an enabled flag and a name/value pair. enabled starts as false and name and
 * value as null, and the setters accept any value, including null.
 */
package com.lornetec.live800lib.model;

public class ChatInfo {
    private Boolean enabled = false;
    private String name = null;
    private String value = null;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
