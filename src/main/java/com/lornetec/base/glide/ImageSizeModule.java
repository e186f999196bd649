package com.lornetec.base.glide;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

/**
 * Registers the size-only load path that Glide.as(ImageResource.class) asks for: an image stream
 * decoded to its bounds, then SizeTranscoder. Glide's annotation processor registers it.
 */
@GlideModule
public class ImageSizeModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.append(InputStream.class, BitmapFactory.Options.class, new BoundsDecoder())
                .register(BitmapFactory.Options.class, ImageResource.class, new SizeTranscoder());
    }

    /**
     * Reads only the image's bounds; a stream that is no image gives no resource.
     */
    static class BoundsDecoder implements ResourceDecoder<InputStream, BitmapFactory.Options> {
        @Override
        public boolean handles(@NonNull InputStream source, @NonNull Options options) {
            return true;
        }

        @Override
        public Resource<BitmapFactory.Options> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(source, null, bounds);
            return bounds.outWidth > 0 ? new SimpleResource<>(bounds) : null;
        }
    }
}
