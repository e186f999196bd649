package com.lornetec.live800lib.link;

import android.view.View;

/**
 * Opens one kind of link tapped in a message (sdk/customer links, phone numbers, web pages).
 */
public interface LinkHandler {
    void handleClick(View targetView, String url);
}
