package com.lornetec.live800lib.util;

import android.content.Context;

import com.lornetec.live800lib.session.ChatData;

import java.io.File;
import java.util.UUID;

/**
 * New file paths under the app's files directory "live800", each with a unique name.
 */
public class HashUtil {
    private static final HashUtil instance = new HashUtil();

    public static HashUtil getInstance() {
        return instance;
    }

    /**
     * A full path for a new file with the given extension (".jpg").
     */
    public String createFileName(String extension) {
        Context context = ChatData.getInstance().getAppContext();
        File dir = context.getExternalFilesDir("live800");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "live800");
        }
        dir.mkdirs();
        return new File(dir, UUID.randomUUID().toString().replace("-", "") + extension).getAbsolutePath();
    }

    public String newImagePath() {
        return createFileName(".jpg");
    }

    public String createFilePath(String extension) {
        return createFileName(extension);
    }
}
