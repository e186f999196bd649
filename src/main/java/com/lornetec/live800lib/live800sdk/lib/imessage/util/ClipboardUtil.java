/*
 * Copies a styled string to the system clipboard as plain-text clip data. A null text or context
 * throws IllegalArgumentException.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;

public class ClipboardUtil {

    /**
     * 复制文本到剪切板
     *
     * @param text ：文本
     */
    public static void copyToClipboard(SpannableString text,Context context) {
        if (context == null || text == null) {
            throw new IllegalArgumentException("param is null");
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // getSystemService may return null; the copy is then skipped without any error.
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }
    }

}
