package com.lornetec.saas.mudole.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Cache of decoded emoticon images, keyed by asset path and frame.
 */
public class BitmapCache {
    private static final BitmapCache instance = new BitmapCache();

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private BitmapCache() {
    }

    public static BitmapCache getInstance() {
        return instance;
    }

    /**
     * The decoded image at the asset path. BitmapFactory decodes the first frame of a gif, so every
     * frameIndex of one file gives that frame. Null when the asset cannot be read.
     */
    public Bitmap getBitmap(Context context, String assetPath, int frameIndex) {
        String key = assetPath + "#" + frameIndex;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        try (InputStream inputStream = context.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            return null;
        }
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
        return bitmap;
    }
}
