package com.lornetec.base.glide;

import com.lornetec.base.display.BitmapUtils;

/**
 * An image's decoded size, as SizeTranscoder hands it to Glide targets.
 */
public class ImageResource extends BitmapUtils.ImageSize {
    public ImageResource(int width, int height) {
        super(width, height);
    }
}
