/*
 * Receives the content and title of a tapped image-and-text row.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

public interface ActionCallback {

    void onItemAction(String content, String title);
}
