package com.lornetec.base.display;

import java.io.File;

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
}
