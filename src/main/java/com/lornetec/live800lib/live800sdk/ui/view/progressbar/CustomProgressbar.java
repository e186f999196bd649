/*
 * Draws a circular progress indicator: a stroked outer ring, a filled inner disc inset by
 * innerInset, and an arc in the progress colour that starts at twelve o'clock and runs clockwise
 * for sweepAngle degrees, which starts at 0.
 */
package com.lornetec.live800lib.live800sdk.ui.view.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CustomProgressbar extends View {

    private int outerColor = 0xFFECF3F9;
    private int progressColor = 0xFFCCE4EE;
    private int innerColor = 0xFFCCE4EE;
    private int strokeWidth = 15;
    private Paint paint;

    private float sweepAngle = 0;
    private float padding = 16;
    private int innerInset = 25;

    public boolean finished = false;

    /**
     * Reused for every draw instead of allocating a RectF in onDraw; it is reset to the ring's
     * bounds each time.
     */
    public RectF arcRect = new RectF();

    public CustomProgressbar(Context context) {
        this(context, null);
    }

    public CustomProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int center = getWidth() / 2;
        // Integer maths: width 100 gives center 50, radius 50 - 15 / 2 = 43 and an inner disc
        // radius of 18.
        int radius = center - strokeWidth / 2;

        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        arcRect.set(center - radius, center - radius, center + radius, center + radius);

        paint.setColor(outerColor);
        canvas.drawCircle(center, center, radius, paint);

        paint.setColor(innerColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center, center, radius - innerInset, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        canvas.drawArc(arcRect, -90.f, sweepAngle, false, paint);
    }
}
