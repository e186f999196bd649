/*
 * Callback given an ImageView and a file path to display there.
 */
package com.lornetec.imviewlibrary.listener;

import android.widget.ImageView;

public interface LoadDisplayListener {
    void loadDisplayFile(ImageView imageView,String filePath);
}
