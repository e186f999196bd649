package com.lornetec.live800lib.util;

import java.io.File;

/**
 * File names and files of the SDK's uploads and downloads.
 */
public class FileUtil {

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * The extension with its dot (".jpg"), or "" when the name has none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot < name.lastIndexOf('/') || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot);
    }

    /**
     * The end of an upload's fna parameter: the file's extension, so the server can tell the
     * type. "" when the file has none.
     */
    public static String getFileNameParam(String path) {
        return getExtension(path);
    }
}
