// Stand-in for PhotoView 2's listener (com.github.chrisbanes.photoview): see PhotoView here.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
