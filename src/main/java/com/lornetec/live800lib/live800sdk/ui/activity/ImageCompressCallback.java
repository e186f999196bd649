/*
 * Compresses the image at filePath with Luban and hands the result to the chat presenter.
 * compressImage supplies the value of doInBackground, and onResult casts its argument back to
 * File; a null file, as produced when compression throws IOException, shows the file_error toast
 * instead of sending.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.widget.Toast;

import com.lornetec.live800lib.util.CompressCallback;
import com.lornetec.live800lib.util.LogUtil;
import com.lornetec.live800sdk.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

class ImageCompressCallback implements CompressCallback {
    final LIVChatActivity activity;
    final String filePath;

    ImageCompressCallback(LIVChatActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public Object doInBackground() {
        return compressImage();
    }

    public void sendCompressedFile(File img) {
        if (img != null) {
            this.activity.chatPresenter.sendImage(img);
        } else {
            Toast.makeText(this.activity, R.string.file_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResult(Object obj) {
        this.sendCompressedFile((File)obj);
    }

    public File compressImage() {
        try {
            List fileList = top.zibin.luban.Luban.with(this.activity).load(new File(this.filePath)).get();
            // Only the first file of the returned list is used, as exactly one input file is
            // loaded.
            return (File)fileList.get(0);
        } catch (IOException e) {
            LogUtil.error("LIVChatActivity", "Luban error.", e);
            return null;
        }
    }
}
