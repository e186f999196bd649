/*
 * Callback interface whose only method, onError, receives a title string.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.listener;

public interface OnLinkClickListener {
    void onError(String title);
}
