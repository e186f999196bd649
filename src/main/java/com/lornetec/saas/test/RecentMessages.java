/*
 * Process-wide singleton that keeps only the last five strings added and joins them into one
 * summary line, oldest first.
 */
package com.lornetec.saas.test;

import java.util.LinkedList;

/**
 * Keeps the five most recent messages.
 */
public class RecentMessages {
    private static final RecentMessages instance = new RecentMessages();
    private LinkedList<String> messages = new LinkedList<>();

    public static RecentMessages getInstance() {
        return instance;
    }

    /**
     * Appending and then trimming once keeps the list at five or fewer: the sixth add raises the
     * size to 6 and drops the oldest entry.
     */
    public void addMessage(String message) {
        messages.addLast(message);
        if (messages.size() > 5) {
            messages.removeFirst();
        }
    }

    public String getSummary() {
        StringBuilder builder = new StringBuilder();
        builder.append("This is recent 303 messages:");
        // With no messages, the prefix built above is discarded and a fixed placeholder is
        // returned.
        if (messages.size() <= 0) {
            return "(empty message list)";
        } else {
            for (String message : messages) {
                builder.append('(');
                builder.append(message);
                builder.append("),");
            }
            // Removes the comma after the last entry, so messages a and b give "This is recent 303
            // messages:(a),(b)".
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
    }
}
