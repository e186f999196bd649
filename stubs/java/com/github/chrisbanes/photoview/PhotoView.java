// Stand-in for PhotoView 2 (com.github.chrisbanes.photoview): the served PhotoView 1.2.4
// (uk.co.senab.photoview) with the two tap listeners the program sets mapped onto 1.2.4's own.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A tap inside the shown image, with its position as fractions (0-1) of the image. */
    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                listener.onPhotoTap((ImageView) view, x, y);
            }
        });
    }

    /** A tap on the view outside the shown image (1.2.4 reports it as a view tap). */
    public void setOnOutsidePhotoTapListener(final OnOutsidePhotoTapListener listener) {
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                RectF rect = getDisplayRect();
                if (rect == null || !rect.contains(x, y)) {
                    listener.onOutsidePhotoTap((ImageView) view);
                }
            }
        });
    }
}
