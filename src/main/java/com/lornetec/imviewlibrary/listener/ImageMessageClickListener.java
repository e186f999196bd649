/*
 * Single callback that hands its receiver an image URL string.
 */
package com.lornetec.imviewlibrary.listener;

public interface ImageMessageClickListener {
    void onImageMessageClick(String imageUrl);
}
