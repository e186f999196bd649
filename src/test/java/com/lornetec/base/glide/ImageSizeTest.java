/*
 * Writes a real 120 by 80 PNG, asks Glide to decode it as ImageResource, and waits for the result
 * on the main looper before checking its width and height.
 */
package com.lornetec.base.glide;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A received image whose size is not known yet: the chat list asks Glide for its size first
 * (MessageListConfigImpl), through the load path the program's Glide module registers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSizeTest {
    @Test
    public void glideReadsTheImagesSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File png = new File(app.getCacheDir(), "size.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Holds the decoded resource across the callback so the loop below can poll it.
        final AtomicReference<ImageResource> size = new AtomicReference<>();
        Glide.with(app).as(ImageResource.class).load(png).into(new SimpleTarget<ImageResource>() {
            @Override
            public void onResourceReady(@NonNull ImageResource resource, @Nullable Transition<? super ImageResource> transition) {
                size.set(resource);
            }
        });
        // Polls up to 200 times at 20 ms, about 4 seconds, idling the main looper each round so
        // Glide's main-thread delivery of the result can run.
        for (int i = 0; i < 200 && size.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the callback never came, size.get() is null and this line fails the test with a
        // NullPointerException.
        assertEquals(120, size.get().getWidth());
        assertEquals(80, size.get().getHeight());
    }
}
