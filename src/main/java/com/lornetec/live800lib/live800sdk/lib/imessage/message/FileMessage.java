/*
 * A file entry for the message list that holds its own timestamp, text, type and status, read
 * through getType and the getters suffixed 2.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.message;

public class FileMessage extends ContentMessage {

    private long timestamp2;
    private String text2;
    private int type2;
    private int status;

    public String getText2() {
        return text2;
    }

    /**
     * Returns type2, not the type set via setType that getItemType reports.
     */
    public int getType() {
        return type2;
    }

    public long getTimestamp2() {
        return timestamp2;
    }

    /**
     * Reads this class's own status field, which is separate from the private one behind
     * ChatMessage's getStatus.
     */
    public int getStatus2() {
        return status;
    }


    /**
     * Protected, so only subclasses and classes in this package can create it; head and content go
     * to ContentMessage as null.
     */
    protected FileMessage() {
        super(null, null);
    }



}
