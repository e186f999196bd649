/*
 * Checks BitmapUtils under Robolectric with native graphics: a saved bitmap is read back with its
 * size, and each refused input returns null instead of a file or a size.
 */
package com.lornetec.base.display;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import com.lornetec.base.log.LogFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilsTest {
    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    @Test
    public void readsTheSizeOfASavedImage() {
        // The path goes through an images subfolder, so the save must create it if it is absent.
        File saved = BitmapUtils.saveBitmap(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888),
                new File(dir, "images/shot.png").getPath());

        // Reading back the 64 by 48 bitmap must give width 64 and height 48, not swapped.
        BitmapUtils.ImageSize size = BitmapUtils.getImageSize(saved);
        assertEquals(64, size.getWidth());
        assertEquals(48, size.getHeight());
    }

    @Test
    public void missingAndRefusedFiles() {
        assertNull(BitmapUtils.getImageSize(null));
        assertNull(BitmapUtils.getImageSize(new File(dir, "absent.png")));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertNull(BitmapUtils.saveBitmap(null, new File(dir, "a.png").getPath()));
        assertNull(BitmapUtils.saveBitmap(bitmap, ""));
        // An existing folder at the path is not overwritten.
        File folder = new File(dir, "folder.png");
        // mkdirs must succeed so the case really tests a folder sitting at the target path.
        assertTrue(folder.mkdirs());
        assertNull(BitmapUtils.saveBitmap(bitmap, folder.getPath()));
        // The parent of the path is a file, so no folder can be made for it.
        LogFacade.init(RuntimeEnvironment.getApplication(), Log.VERBOSE, null);
        // This first save makes plain.png an ordinary file.
        File plain = BitmapUtils.saveBitmap(bitmap, new File(dir, "plain.png").getPath());
        // Using that file as a parent folder must return null.
        assertNull(BitmapUtils.saveBitmap(bitmap, new File(plain, "inner.png").getPath()));
    }
}
