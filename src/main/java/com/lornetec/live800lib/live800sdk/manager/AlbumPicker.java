package com.lornetec.live800lib.live800sdk.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Two halves of image picking. Match the requestCode given to startAlbumPicker in onActivityResult
 * before passing the Intent to getPickedImages.
 */
public interface AlbumPicker {
    /**
     * open the image picker
     * @param activity activity instance
     * @param requestCode select image activity requestcode
     */
    void startAlbumPicker(Activity activity, int requestCode);

    /**
     * read the picked images from the result
     * @param intent the result Intent
     * @return image path list
     */
    List<String> getPickedImages(Intent intent);
}
