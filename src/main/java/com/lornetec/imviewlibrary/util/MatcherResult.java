/*
 * Carries one regex match: its start offset, its end offset (one past the last character) and the
 * matched text.
 */
package com.lornetec.imviewlibrary.util;

public class MatcherResult {
    int startIndex;
    int endIndex;
    String group;

    public MatcherResult(int startIndex, int endIndex, String group) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.group = group;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public String getGroup() {
        return group;
    }
}
