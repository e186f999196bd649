/*
 * Callback interface that receives top and height values through onProgress.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.util;

public interface SizeChangeListener {
    void onProgress(int top, int h);
}
