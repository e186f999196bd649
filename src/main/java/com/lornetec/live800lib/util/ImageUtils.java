package com.lornetec.live800lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image files: size, video thumbnails.
 */
public class ImageUtils {

    /**
     * The size read from the file's header, or null when it is no image.
     */
    public static ImageInfo getImageInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new ImageInfo(options.outWidth, options.outHeight);
    }

    public static Bitmap getVideoThumbnail(String path) {
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * Saves the bitmap as a new JPEG file and returns its path; null when there is no bitmap or
     * the file cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        String path = HashUtil.getInstance().createFileName(".jpg");
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.logException(e);
            return null;
        }
        return path;
    }

    public static ImageInfo getImageSize(String path) {
        return getImageInfo(path);
    }

    /**
     * 3 for a GIF file, 1 for any other image, 0 when the file is no image.
     */
    public static int getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outMimeType == null) {
            return 0;
        }
        return "image/gif".equals(options.outMimeType) ? 3 : 1;
    }
}
