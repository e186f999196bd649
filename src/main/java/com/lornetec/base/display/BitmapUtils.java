/*
 * Reads an image file's pixel dimensions without decoding its pixels, and writes a Bitmap to a
 * path as PNG. Both methods report failure by returning null rather than throwing: getImageSize
 * for a null or missing file, and saveBitmap for a null bitmap, an empty path, a refused
 * overwrite, a parent directory that cannot be made, or an I/O error, which is logged through
 * LogFacade.
 */
package com.lornetec.base.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lornetec.base.log.LogFacade;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    @Nullable
    public static ImageSize getImageSize(File imageFile) {
        if (imageFile == null) return null;
        if (!imageFile.exists()) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight. If the file
        // cannot be decoded they stay -1, so the result is then a -1 by -1 size, not null.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        ImageSize imageSize = new ImageSize(options.outWidth, options.outHeight);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
        return imageSize;
    }

    public static File saveBitmap(Bitmap bmp, String filePath) {
        if (bmp == null)
            return null;
        if (TextUtils.isEmpty(filePath)) return null;
        File file = new File(filePath);
        if (file.exists()) {
            // An existing file is replaced only when FileUtils.canOverwrite allows it.
            if (!FileUtils.canOverwrite(filePath)) return null;
        }
        if (!FileUtils.ensureParentDirectory(filePath)) return null;
        try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file))) {

            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);// 将其压缩到文件中
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
        } catch (IOException e) {
            LogFacade.postException(e);
            return null;
        }
        return file;
    }

    public static class ImageSize {
        private int width;
        private int height;

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
