/*
 * An immutable width and height in pixels, set once by the constructor; ImageUtils fills it from a
 * file's decoded bounds.
 */
package com.lornetec.live800lib.util;

/**
 * Pixel size of an image file.
 */
public class ImageInfo {
    private final int width;
    private final int height;

    public ImageInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
