/*
 * Draws an ImageView's picture through a rounded-rectangle clip that is rebuilt on every draw at
 * the view's current size.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners (8dp).
 */
public class RoundPhotoView extends ImageView {

    /**
     * Kept and reused between draws so onDraw allocates nothing; path.reset clears the previous
     * outline first.
     */
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundPhotoView(Context context) {
        super(context);
    }

    public RoundPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 8dp radius in pixels, e.g. 16 at density 2.
        float radius = 8 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore bracket the clip so that it does not stay on the canvas after the
        // picture is drawn.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
