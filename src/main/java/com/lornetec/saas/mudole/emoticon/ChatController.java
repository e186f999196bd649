package com.lornetec.saas.mudole.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the drawables of emoticon images kept in the assets.
 */
public class ChatController {
    private static final ChatController instance = new ChatController();

    private ChatController() {
    }

    public static ChatController getInstance() {
        return instance;
    }

    /**
     * The image at the asset path; null when it cannot be read.
     */
    public Drawable getDrawable(Context context, String assetPath) {
        try (InputStream inputStream = context.getAssets().open(assetPath)) {
            return Drawable.createFromStream(inputStream, assetPath);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * One still frame of a gif emoticon (frameIndex as BitmapCache reads it); null when it cannot
     * be read.
     */
    public Drawable getGifDrawable(Context context, String assetPath, int frameIndex) {
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(context, assetPath, frameIndex);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
