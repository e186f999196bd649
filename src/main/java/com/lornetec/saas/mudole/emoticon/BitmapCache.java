package com.lornetec.saas.mudole.emoticon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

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

    /**
     * Drawables only keep a weak reference to their callback, so the callbacks of the playing
     * emoticons are held here until they stop.
     */
    private final Map<Drawable, Drawable.Callback> callbacks = new WeakHashMap<>();

    /**
     * Starts the animated emoticons among the text view's image spans; each frame redraws the
     * view. Still images are left as they are.
     */
    public void play(TextView textView) {
        for (Drawable drawable : getAnimatedDrawables(textView)) {
            Drawable.Callback callback = new TextViewCallback(textView);
            callbacks.put(drawable, callback);
            drawable.setCallback(callback);
            ((Animatable) drawable).start();
        }
    }

    /**
     * Stops the animated emoticons of the text view, as when its row is recycled.
     */
    public void stop(TextView textView) {
        for (Drawable drawable : getAnimatedDrawables(textView)) {
            ((Animatable) drawable).stop();
            drawable.setCallback(null);
            callbacks.remove(drawable);
        }
    }

    /**
     * Stops the emoticons of every row still in the list and drops the cached images, when the
     * chat screen closes.
     */
    public void releaseImages(RecyclerView recyclerView) {
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                stopAll(recyclerView.getChildAt(i));
            }
        }
        cache.evictAll();
    }

    private void stopAll(View view) {
        if (view instanceof TextView) {
            stop((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                stopAll(viewGroup.getChildAt(i));
            }
        }
    }

    private List<Drawable> getAnimatedDrawables(TextView textView) {
        List<Drawable> drawables = new ArrayList<>();
        CharSequence text = textView == null ? null : textView.getText();
        if (!(text instanceof Spanned)) {
            return drawables;
        }
        for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
            Drawable drawable = span.getDrawable();
            if (drawable instanceof Animatable) {
                drawables.add(drawable);
            }
        }
        return drawables;
    }

    /**
     * Redraws and schedules the frames of an emoticon on its text view, without keeping the view
     * alive.
     */
    private static class TextViewCallback implements Drawable.Callback {
        private final WeakReference<TextView> textView;

        TextViewCallback(TextView textView) {
            this.textView = new WeakReference<>(textView);
        }

        @Override
        public void invalidateDrawable(Drawable who) {
            TextView view = textView.get();
            if (view != null) {
                view.invalidate();
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            TextView view = textView.get();
            if (view != null) {
                view.postDelayed(what, when - SystemClock.uptimeMillis());
            }
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            TextView view = textView.get();
            if (view != null) {
                view.removeCallbacks(what);
            }
        }
    }
}
