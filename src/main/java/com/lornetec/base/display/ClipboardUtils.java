/*
 * Copies text to the system clipboard as a plain-text clip labelled "Label"; when no
 * ClipboardManager is available, the call does nothing.
 */
package com.lornetec.base.display;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;

public class ClipboardUtils {
    /**
     * 复制内容到剪贴板
     *
     */
    public static void copyToClipboard(SpannableString str, Context context){
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", str);
        if (cm == null) return;
        cm.setPrimaryClip(mClipData);
    }
}
