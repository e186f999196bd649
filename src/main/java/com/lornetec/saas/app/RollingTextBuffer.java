/*
 * Bounded text log: appends grow a StringBuilder until it passes maxCacheLength, then only the
 * newest keepCacheLength characters are kept.
 */
package com.lornetec.saas.app;

public class RollingTextBuffer {
    private StringBuilder buffer = new StringBuilder();
    private int keepCacheLength;
    private int maxCacheLength;

    public RollingTextBuffer(int keepCacheLength, int maxCacheLength) {
        if (keepCacheLength <= 0 || maxCacheLength <= 0) {
            throw new IllegalArgumentException("keepCacheLength and maxCacheLength have to greater than zero");
        }

        // Equal lengths are accepted; each trim then keeps exactly maxCacheLength characters.
        if (keepCacheLength > maxCacheLength) {
            throw new IllegalArgumentException("keepCacheLength have to smaller than maxCacheLength");
        }

        // The cap is 1024*1024*8 = 8,388,608 characters.
        if (maxCacheLength > 1024 * 1024 * 8) {
            throw new IllegalArgumentException("maxCacheLength have to smaller than 1MB.");
        }

        this.keepCacheLength = keepCacheLength;
        this.maxCacheLength = maxCacheLength;
    }

    public RollingTextBuffer append(String text) {
        buffer.append(text);

        // Example: keep 3, max 5 and content "abcd"; appending "ef" makes 6 characters, over 5, so
        // the buffer becomes "def".
        if (buffer.length() > maxCacheLength) {
            buffer = new StringBuilder(buffer.substring(buffer.length() - keepCacheLength));
        }
        return this;
    }

    public RollingTextBuffer appendLine(String text) {
        append(text);
        // The newline is added after the trim check, so the length can sit one above
        // maxCacheLength until the next append.
        buffer.append('\n');
        return this;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
