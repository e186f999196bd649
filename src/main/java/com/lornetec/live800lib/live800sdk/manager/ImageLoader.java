package com.lornetec.live800lib.live800sdk.manager;

import android.content.Context;
import android.widget.ImageView;

/**
 * Pluggable image loading. errorResId is the picture shown when the url fails to load.
 */
public interface ImageLoader {
    /**
     * Loads the image at the given url into the ImageView
     * @param context context instance
     * @param imageView image component
     * @param url url path
     * @param errorResId error picture resource id
     */
    void loadImage(Context context, ImageView imageView, String url, int errorResId);
}
