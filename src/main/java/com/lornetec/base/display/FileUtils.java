package com.lornetec.base.display;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for saving into the app's folders.
 */
public final class FileUtils {
    /**
     * A path that does not exist yet may be written; an existing one only when it is a plain file
     * that can be written.
     */
    public static boolean canOverwrite(String filePath) {
        File file = new File(filePath);
        return !file.exists() || (file.isFile() && file.canWrite());
    }

    /**
     * Makes the parent folder of the path when it is missing. Returns false when it cannot be made.
     */
    public static boolean ensureParentDirectory(String filePath) {
        File parent = new File(filePath).getAbsoluteFile().getParentFile();
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    /**
     * A folder of the app's own storage (external when mounted, else internal), made when missing;
     * a null name gives the storage root.
     */
    public static File getDirectory(String name) {
        Context context = ApplicationHelper.getApplicationContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = name == null ? root : new File(root, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * A folder of the app's cache, made when missing.
     */
    public static File getFolder(String name) {
        File dir = new File(ApplicationHelper.getApplicationContext().getCacheDir(), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * A folder in the shared storage (seen by the gallery), made when missing.
     */
    public static File getStorageDirectory(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir;
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * The extension with its dot, e.g. ".jpg" for "a.b.jpg"; "" when the name has none.
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        return dot > slash && dot < fileName.length() - 1 ? fileName.substring(dot) : "";
    }

    /**
     * The kind of a file from its extension: 0 unknown, 1 excel, 2 word, 3 ppt, 4 pdf, 5 txt,
     * 6 compressed, 7 image, 8 voice, 9 video.
     */
    public static int getFileType(String fileName) {
        String extension = getFileExtension(fileName).toLowerCase();
        switch (extension) {
            case ".xls":
            case ".xlsx":
                return 1;
            case ".doc":
            case ".docx":
                return 2;
            case ".ppt":
            case ".pptx":
                return 3;
            case ".pdf":
                return 4;
            case ".txt":
                return 5;
            case ".zip":
            case ".rar":
            case ".7z":
                return 6;
            case ".jpg":
            case ".jpeg":
            case ".png":
            case ".gif":
            case ".bmp":
            case ".webp":
                return 7;
            case ".amr":
            case ".mp3":
            case ".wav":
            case ".aac":
                return 8;
            case ".mp4":
            case ".3gp":
            case ".mov":
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Writes the stream to the path (parent folders made), reporting progress against the length
     * the callback gives, then the bytes written or the error. The stream is closed.
     */
    public static void writeStream(InputStream inputStream, String path, FileWriteCallback callback) {
        long total = callback.onStart();
        long written = 0;
        ensureParentDirectory(path);
        try (InputStream in = inputStream; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                if (total > 0) {
                    callback.onProgress(written, written * 100f / total);
                }
            }
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        callback.onComplete(written);
    }

    /**
     * Same as writeStream, under the name the copy callers use.
     */
    public static void copyToFile(InputStream inputStream, String path, FileWriteCallback callback) {
        writeStream(inputStream, path, callback);
    }

    /**
     * Events of one writeStream. The total length is asked once at the start (onStart, which by
     * default gives getLength); -1 means unknown and no progress is reported.
     */
    public abstract static class FileWriteCallback {
        public long getLength() {
            return -1;
        }

        public long onStart() {
            return getLength();
        }

        public void onProgress(long current, float percent) {
        }

        public abstract void onComplete(long total);

        public abstract void onError(Exception e);
    }
}
