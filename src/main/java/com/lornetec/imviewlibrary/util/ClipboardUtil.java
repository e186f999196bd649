/*
 * Copies a string to the system clipboard as a plain-text clip.
 */
package com.lornetec.imviewlibrary.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    //将文字复制到剪切板
    public static void copy(String copyStr, Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        // Label only describes the clip; the copied text is copyStr.
        ClipData clipData = ClipData.newPlainText("Label", copyStr);
        clipboardManager.setPrimaryClip(clipData);
    }
}
