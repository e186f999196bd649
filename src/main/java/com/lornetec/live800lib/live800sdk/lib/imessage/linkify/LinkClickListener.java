/*
 * Callback for link taps: URLs, phone numbers, and anchor tags with their tag text and inner text.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.linkify;

import android.view.View;

public interface LinkClickListener {
    void onUrlClick(View view, String url);
    void onAnchorClick(View view, String text, String url, String content);
    void onPhoneClick(View view, String phone);
}
