/*
 * Hook for loading the image at a given URL into an ImageView.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.listener;

import android.widget.ImageView;

public interface ImageLoader {

    /**
     * 加载图片
     */
    void loadImage(ImageView view, String url);

}
